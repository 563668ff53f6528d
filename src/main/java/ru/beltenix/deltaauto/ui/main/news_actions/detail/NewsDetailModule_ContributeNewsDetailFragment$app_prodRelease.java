/*
 * Registers a per-fragment subcomponent for NewsDetailFragment with dagger.android. The abstract
 * binding puts the subcomponent's Builder into the map of AndroidInjector.Factory entries keyed by
 * NewsDetailFragment.class. A DispatchingAndroidInjector looks that map up by the fragment's class
 * when it injects.
 */
package ru.beltenix.deltaauto.ui.main.news_actions.detail;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(
    subcomponents = NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease.NewsDetailFragmentSubcomponent.class
)
public abstract class NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease {
  /**
   * Private, so the abstract module is read only for its bindings and never instantiated.
   */
  private NewsDetailModule_ContributeNewsDetailFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @ClassKey(NewsDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NewsDetailFragmentSubcomponent.Builder builder);

  @Subcomponent
  @FragmentScoped
  public interface NewsDetailFragmentSubcomponent extends AndroidInjector<NewsDetailFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NewsDetailFragment> {
    }
  }
}
