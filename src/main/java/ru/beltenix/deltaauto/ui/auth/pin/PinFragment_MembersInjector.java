/*
 * Fills the injectable fields of an existing PinFragment. injectMembers() first sets the child
 * fragment injector through DaggerFragment_MembersInjector, then assigns viewModelFactory. Both
 * values come from providers stored in the constructor. The static create() is the way to build
 * this injector from those providers.
 */
package ru.beltenix.deltaauto.ui.auth.pin;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class PinFragment_MembersInjector implements MembersInjector<PinFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public PinFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PinFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new PinFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PinFragment instance) {
    // Each provider's get() runs once per injectMembers() call, so injecting the same fragment
    // twice reads both providers again.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(PinFragment instance, ViewModelProvider.Factory viewModelFactory) {
    // Direct assignment means viewModelFactory must be visible from this package. A null argument
    // is stored without a check.
    instance.viewModelFactory = viewModelFactory;
  }
}
