/*
 * Fills the injectable fields of an existing CarIconChooserFragment from two providers kept since
 * construction. injectMembers gives the fragment its child-fragment injector through the
 * DaggerFragment helper first and then its view-model factory. The providers are queried on each
 * call, so their scoping decides whether fragments share instances.
 */
package ru.beltenix.deltaauto.ui.main.settings;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class CarIconChooserFragment_MembersInjector implements MembersInjector<CarIconChooserFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CarIconChooserFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CarIconChooserFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CarIconChooserFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CarIconChooserFragment instance) {
    // The inherited field is filled before the subclass field, so superclass injection comes
    // first.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so a component that already has a resolved factory can set the field without providers;
   * the field has to be reachable from this class, so it cannot be private.
   */
  public static void injectViewModelFactory(CarIconChooserFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
