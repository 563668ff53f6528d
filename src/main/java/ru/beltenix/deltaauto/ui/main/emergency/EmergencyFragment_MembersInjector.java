/*
 * Sets the injectable fields of an EmergencyFragment that already exists. The injector keeps two
 * providers from construction. On each injectMembers call it gets a child-fragment injector and
 * passes it to the base fragment's setter. It then gets a ViewModelProvider.Factory and stores it
 * through the static injectViewModelFactory. That static method also works by itself when a
 * factory is already at hand.
 */
package ru.beltenix.deltaauto.ui.main.emergency;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class EmergencyFragment_MembersInjector implements MembersInjector<EmergencyFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public EmergencyFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EmergencyFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new EmergencyFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmergencyFragment instance) {
    // The child-fragment injector is set first and the view-model factory second. Each provider is
    // asked once per call, so the scope of what they return is up to the providers.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(EmergencyFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Assigns the field directly, so viewModelFactory must stay reachable from this package. A
    // null value passes through unchecked.
    instance.viewModelFactory = viewModelFactory;
  }
}
