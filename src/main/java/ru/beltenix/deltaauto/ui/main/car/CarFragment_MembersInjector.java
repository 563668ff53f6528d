/*
 * Sets the injectable fields of a CarFragment that already exists. The injector keeps two
 * providers from construction. injectMembers asks each provider for a value and passes it to a
 * setter: the child-fragment injector goes through the fragment's base class, and the view-model
 * factory goes through the static injectViewModelFactory. The static setter can also be called
 * directly with a ready value and skip the providers.
 */
package ru.beltenix.deltaauto.ui.main.car;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class CarFragment_MembersInjector implements MembersInjector<CarFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CarFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CarFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CarFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CarFragment instance) {
    // The child-fragment injector is set before the view-model factory. Each provider's get() runs
    // once per injectMembers call, so whether two fragments share a value depends on the provider.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(CarFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Assigns the field directly, so viewModelFactory must stay visible to this package. A null
    // argument is stored as it is.
    instance.viewModelFactory = viewModelFactory;
  }
}
