/*
 * Injects a MenuFragment's fields after construction. Unlike the history and location injectors,
 * the child-fragment injector goes through the DaggerDialogFragment helper, so MenuFragment must
 * extend the dialog variant. injectMembers requests one value from each stored provider per call
 * and sets the child injector before the view-model factory.
 */
package ru.beltenix.deltaauto.ui.main.menu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MenuFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MenuFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MenuFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    // This must be the dialog helper, because the DaggerFragment helper would not accept this
    // fragment type.
    DaggerDialogFragment_MembersInjector
        .injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Sets the field directly, so any value, null included, is stored unchecked.
   */
  public static void injectViewModelFactory(
      MenuFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
