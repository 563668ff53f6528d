/*
 * Registers AutoStartOptionsFragment for Android injection. The @Binds @IntoMap @ClassKey method
 * adds the AutoStartOptionsFragmentSubcomponent builder to the injector-factory map under
 * AutoStartOptionsFragment.class. That FragmentScoped subcomponent then injects the fragment's
 * members.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(subcomponents = AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease.AutoStartOptionsFragmentSubcomponent.class)
public abstract class AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease {
  /**
   * The private constructor prevents instantiation of this abstract module, which carries only
   * binding declarations.
   */
  private AutoStartOptionsModule_ContributeAutoStartOptionsFragment$app_prodRelease() {
  }

  @Binds
  @IntoMap
  @ClassKey(AutoStartOptionsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AutoStartOptionsFragmentSubcomponent.Builder builder);

  @FragmentScoped
  @Subcomponent()
  public interface AutoStartOptionsFragmentSubcomponent extends AndroidInjector<AutoStartOptionsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AutoStartOptionsFragment> {
    }
  }
}
