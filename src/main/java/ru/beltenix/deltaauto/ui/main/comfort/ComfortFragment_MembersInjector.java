/*
 * Sets the injectable fields of a ComfortFragment that already exists. The injector keeps two
 * providers from construction. injectMembers asks the first provider for the child-fragment
 * injector, which the base fragment's injector assigns. It then asks the second for the
 * ViewModelProvider.Factory, which the static injectViewModelFactory writes into the fragment.
 * Callers that already hold a factory can use the static setter alone.
 */
package ru.beltenix.deltaauto.ui.main.comfort;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ComfortFragment_MembersInjector implements MembersInjector<ComfortFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public ComfortFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ComfortFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ComfortFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ComfortFragment instance) {
    // The child-fragment injector is assigned before the view-model factory. Both providers are
    // queried on every injectMembers call, and no value is cached here.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ComfortFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so viewModelFactory must stay package-visible. A null factory is
    // stored without a check.
    instance.viewModelFactory = viewModelFactory;
  }
}
