/*
 * Fills the injectable fields of an existing RefillMainFragment from two providers held since
 * construction. injectMembers first gives the fragment its child-fragment injector through the
 * DaggerFragment helper, then sets its view-model factory. Each call pulls values from the
 * providers again, so their scoping decides whether fragments share instances.
 */
package ru.beltenix.deltaauto.ui.main.refill.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class RefillMainFragment_MembersInjector implements MembersInjector<RefillMainFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public RefillMainFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RefillMainFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new RefillMainFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RefillMainFragment instance) {
    // The base-class field is filled before the subclass field, so superclass injection happens
    // first.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so a component holding an already resolved factory can assign the field directly
   * without the providers; the field must not be private for this assignment to compile.
   */
  public static void injectViewModelFactory(RefillMainFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
