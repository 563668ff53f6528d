/*
 * Registers a per-fragment subcomponent for RefillCardFragment with dagger.android. The abstract
 * binding puts the subcomponent's Builder into the map of AndroidInjector.Factory entries keyed by
 * RefillCardFragment.class. A DispatchingAndroidInjector looks that map up by the fragment's class
 * when it injects.
 */
package ru.beltenix.deltaauto.ui.main.refill.card;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(
    subcomponents = RefillCardModule_ContributeRefillCardFragment$app_prodRelease.RefillCardFragmentSubcomponent.class
)
public abstract class RefillCardModule_ContributeRefillCardFragment$app_prodRelease {
  /**
   * Private, so the abstract module is read only for its bindings and never instantiated.
   */
  private RefillCardModule_ContributeRefillCardFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @ClassKey(RefillCardFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RefillCardFragmentSubcomponent.Builder builder);

  @Subcomponent
  @FragmentScoped
  public interface RefillCardFragmentSubcomponent extends AndroidInjector<RefillCardFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RefillCardFragment> {
    }
  }
}
