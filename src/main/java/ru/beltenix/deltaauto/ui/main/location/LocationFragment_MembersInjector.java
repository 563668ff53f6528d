/*
 * Completes a LocationFragment after construction by setting two fields. The providers are kept as
 * given and are only asked for values inside injectMembers, one value each per call. The base
 * DaggerFragment helper receives the child-fragment injector first. The view-model factory is then
 * written through injectViewModelFactory.
 */
package ru.beltenix.deltaauto.ui.main.location;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class LocationFragment_MembersInjector implements MembersInjector<LocationFragment> {
  /**
   * Supplies the dispatching injector that LocationFragment uses to inject its own child
   * fragments.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LocationFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<LocationFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LocationFragment_MembersInjector(
      childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LocationFragment instance) {
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
      instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * A plain field write with no null check. The field must be reachable from this package for the
   * assignment to compile.
   */
  public static void injectViewModelFactory(
      LocationFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
