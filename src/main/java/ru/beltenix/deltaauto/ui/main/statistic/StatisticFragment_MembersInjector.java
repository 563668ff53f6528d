/*
 * Sets up a StatisticFragment's dependencies after the fragment is constructed. injectMembers
 * takes one value from each Provider and writes it into the fragment: first the child-fragment
 * injector, through DaggerFragment's helper, then the view-model factory. The static create method
 * builds this injector from the two providers. injectViewModelFactory sets the factory field on
 * its own.
 */
package ru.beltenix.deltaauto.ui.main.statistic;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class StatisticFragment_MembersInjector implements MembersInjector<StatisticFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public StatisticFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<StatisticFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new StatisticFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(StatisticFragment instance) {
    // Each get() runs once per injection, so every call to injectMembers asks the providers again.
    // Whether the fragment receives a shared or a fresh object depends on how each binding is
    // scoped.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(StatisticFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // The field is assigned directly from outside the fragment, so viewModelFactory cannot be
    // private, and a null factory is stored without any check.
    instance.viewModelFactory = viewModelFactory;
  }
}
