/*
 * Registers LoginFragment for Android injection. The @Binds @IntoMap @ClassKey method puts the
 * LoginFragmentSubcomponent builder into a map under LoginFragment.class. That FragmentScoped
 * subcomponent then injects the fragment.
 */
package ru.beltenix.deltaauto.ui.auth.login;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(subcomponents = LoginModule_ContributeLoginFragment$app_prodRelease.LoginFragmentSubcomponent.class)
public abstract class LoginModule_ContributeLoginFragment$app_prodRelease {
  /**
   * The private constructor stops anyone from instantiating the module, which only declares
   * bindings.
   */
  private LoginModule_ContributeLoginFragment$app_prodRelease() {
  }

  @Binds
  @IntoMap
  @ClassKey(LoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginFragmentSubcomponent.Builder builder);

  @FragmentScoped
  @Subcomponent()
  public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LoginFragment> {
    }
  }
}
