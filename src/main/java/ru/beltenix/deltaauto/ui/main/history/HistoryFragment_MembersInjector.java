/*
 * Fills the injectable fields of an already constructed HistoryFragment. The constructor and
 * create only store the two providers. Nothing is requested from them until injectMembers runs,
 * and each call requests one value from each provider. The child-fragment injector is set first
 * through the base DaggerFragment helper, then the view-model factory is assigned.
 */
package ru.beltenix.deltaauto.ui.main.history;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public HistoryFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<HistoryFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new HistoryFragment_MembersInjector(
      childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // The child injector is a base-class field, so the DaggerFragment helper sets it rather than
    // this class.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(
      instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly with no check, so a null factory is stored as given. It can also be
   * called on its own, outside injectMembers.
   */
  public static void injectViewModelFactory(
      HistoryFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
