/*
 * Registers a per-fragment subcomponent for NewsActionsFragment with dagger.android. The abstract
 * binding puts the subcomponent's Builder into the map of AndroidInjector.Factory entries keyed by
 * NewsActionsFragment.class. A DispatchingAndroidInjector looks that map up by the fragment's
 * class when it injects.
 */
package ru.beltenix.deltaauto.ui.main.news_actions.list;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(
    subcomponents = NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease.NewsActionsFragmentSubcomponent.class
)
public abstract class NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease {
  /**
   * Private, so the abstract module is read only for its bindings and never instantiated.
   */
  private NewsActionsModule_ContributeNewsActionsFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @ClassKey(NewsActionsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NewsActionsFragmentSubcomponent.Builder builder);

  @Subcomponent
  @FragmentScoped
  public interface NewsActionsFragmentSubcomponent extends AndroidInjector<NewsActionsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NewsActionsFragment> {
    }
  }
}
