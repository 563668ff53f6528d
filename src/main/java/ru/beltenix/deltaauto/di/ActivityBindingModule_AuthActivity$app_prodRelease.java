/*
 * Registers AuthActivity with dagger.android, so injecting that activity builds an activity-scoped
 * subcomponent holding the auth, login and PIN bindings.
 */
package ru.beltenix.deltaauto.di;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.ActivityScoped;
import ru.beltenix.deltaauto.ui.auth.AuthActivity;
import ru.beltenix.deltaauto.ui.auth.AuthModule;
import ru.beltenix.deltaauto.ui.auth.login.LoginModule;
import ru.beltenix.deltaauto.ui.auth.pin.PinModule;

@dagger.Module(subcomponents = ActivityBindingModule_AuthActivity$app_prodRelease.AuthActivitySubcomponent.class)
public abstract class ActivityBindingModule_AuthActivity$app_prodRelease {
  /**
   * The private constructor keeps the module from being instantiated; Dagger only reads its
   * annotations and its abstract binding.
   */
  private ActivityBindingModule_AuthActivity$app_prodRelease() {}

  /**
   * Puts the subcomponent builder into the injector-factory map under the AuthActivity class key;
   * the builder fits the Factory type because AndroidInjector.Builder implements
   * AndroidInjector.Factory.
   */
  @Binds
  @IntoMap
  @ClassKey(AuthActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AuthActivitySubcomponent.Builder builder);

  @Subcomponent(
    modules = {
      AuthModule.class,
      LoginModule.class,
      PinModule.class
    }
  )
  @ActivityScoped
  public interface AuthActivitySubcomponent extends AndroidInjector<AuthActivity> {
    // Each created builder yields a new subcomponent, so @ActivityScoped bindings exist once per
    // injected activity.
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AuthActivity> {}
  }
}
