/*
 * Registers PinFragment for Android injection. The bound method adds the PinFragmentSubcomponent
 * builder to the injector-factory map under PinFragment.class. That FragmentScoped subcomponent
 * then performs the fragment's injection.
 */
package ru.beltenix.deltaauto.ui.auth.pin;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(subcomponents = PinModule_ContributePinFragment$app_prodRelease.PinFragmentSubcomponent.class)
public abstract class PinModule_ContributePinFragment$app_prodRelease {
  /**
   * The private constructor keeps this abstract module from being instantiated, since it only
   * holds declarations.
   */
  private PinModule_ContributePinFragment$app_prodRelease() {
  }

  @Binds
  @IntoMap
  @ClassKey(PinFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PinFragmentSubcomponent.Builder builder);

  @FragmentScoped
  @Subcomponent()
  public interface PinFragmentSubcomponent extends AndroidInjector<PinFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PinFragment> {
    }
  }
}
