/*
 * Puts the builder of a fragment-scoped subcomponent for EmergencyFragment into a map of injector
 * factories, keyed by the EmergencyFragment class. A dispatching injector can then build the
 * subcomponent and inject each EmergencyFragment.
 */
package ru.beltenix.deltaauto.ui.main.emergency;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@Module(subcomponents = EmergencyModule_ContributeEmergencyFragment$app_prodRelease.EmergencyFragmentSubcomponent.class)
public abstract class EmergencyModule_ContributeEmergencyFragment$app_prodRelease {
  private EmergencyModule_ContributeEmergencyFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @ClassKey(EmergencyFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EmergencyFragmentSubcomponent.Builder builder);

  @Subcomponent
  @FragmentScoped
  public interface EmergencyFragmentSubcomponent extends AndroidInjector<EmergencyFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EmergencyFragment> {}
  }
}
