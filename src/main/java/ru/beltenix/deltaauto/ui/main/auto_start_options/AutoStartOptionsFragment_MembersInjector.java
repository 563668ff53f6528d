/*
 * Fills the injectable fields of an existing AutoStartOptionsFragment. injectMembers() first sets
 * the child fragment injector through DaggerFragment_MembersInjector, then assigns
 * viewModelFactory. Both values come from providers kept since construction, and create() is the
 * static way to build the injector from them.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class AutoStartOptionsFragment_MembersInjector implements MembersInjector<AutoStartOptionsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AutoStartOptionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AutoStartOptionsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AutoStartOptionsFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AutoStartOptionsFragment instance) {
    // Both providers are asked for a value on each injectMembers() call, so a second injection of
    // the same fragment overwrites both fields with fresh results.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(AutoStartOptionsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This writes the field directly, so viewModelFactory must not be private and must be
    // reachable from this package. Whatever value is passed, null included, is stored as it is.
    instance.viewModelFactory = viewModelFactory;
  }
}
