/*
 * Puts the builder of a fragment-scoped subcomponent that injects CarFragment into a map of
 * injector factories, keyed by the CarFragment class. A dispatching injector can then look up the
 * builder and make one subcomponent per fragment.
 */
package ru.beltenix.deltaauto.ui.main.car;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@Module(subcomponents = CarModule_ContributeCarFragment$app_prodRelease.CarFragmentSubcomponent.class)
public abstract class CarModule_ContributeCarFragment$app_prodRelease {
  private CarModule_ContributeCarFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @ClassKey(CarFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CarFragmentSubcomponent.Builder builder);

  @Subcomponent
  @FragmentScoped
  public interface CarFragmentSubcomponent extends AndroidInjector<CarFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<CarFragment> {}
  }
}
