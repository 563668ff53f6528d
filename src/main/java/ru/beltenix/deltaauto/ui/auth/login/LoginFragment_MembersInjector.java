/*
 * Fills the injectable fields of a LoginFragment that already exists. injectMembers() first passes
 * the child fragment injector to DaggerFragment_MembersInjector and then sets the fragment's
 * viewModelFactory. Both values come from providers stored at construction. The static create()
 * builds the injector from those providers.
 */
package ru.beltenix.deltaauto.ui.auth.login;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LoginFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LoginFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // Both providers are queried on every injectMembers() call, so a fragment injected again
    // receives whatever each provider yields at that moment.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(LoginFragment instance, ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write, so viewModelFactory must not be private and must be visible
    // from this package. Any value passed in, including null, is stored as it is.
    instance.viewModelFactory = viewModelFactory;
  }
}
