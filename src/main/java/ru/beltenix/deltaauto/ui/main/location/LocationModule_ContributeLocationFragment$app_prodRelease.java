/*
 * Registers LocationFragment in dagger-android's class-keyed map of injector factories. The
 * abstract bind method maps LocationFragment.class to the builder of LocationFragmentSubcomponent.
 * A lookup by that class therefore yields a factory that creates the subcomponent and injects the
 * fragment.
 */
package ru.beltenix.deltaauto.ui.main.location;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(subcomponents = LocationModule_ContributeLocationFragment$app_prodRelease.LocationFragmentSubcomponent.class)
@SuppressWarnings("ALL")
public abstract class LocationModule_ContributeLocationFragment$app_prodRelease {
  private LocationModule_ContributeLocationFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @ClassKey(LocationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LocationFragmentSubcomponent.Builder builder);

  /**
   * FragmentScoped bindings are shared within one subcomponent, and a new subcomponent is built
   * for each injected LocationFragment.
   */
  @Subcomponent
  @FragmentScoped
  public interface LocationFragmentSubcomponent extends AndroidInjector<LocationFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LocationFragment> {
    }
  }
}
