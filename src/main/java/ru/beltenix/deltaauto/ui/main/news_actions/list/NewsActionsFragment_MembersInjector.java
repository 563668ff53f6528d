/*
 * Fills the injected fields of a NewsActionsFragment from providers held since construction. Each
 * injectMembers call pulls one value from each provider. It hands the child-fragment injector to
 * the DaggerFragment base injector, then stores the view-model factory in the fragment's
 * viewModelFactory field. The static methods build an injector or set the factory without
 * providers.
 */
package ru.beltenix.deltaauto.ui.main.news_actions.list;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class NewsActionsFragment_MembersInjector implements MembersInjector<NewsActionsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public NewsActionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<NewsActionsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new NewsActionsFragment_MembersInjector(childFragmentInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NewsActionsFragment instance) {
    // The base-class helper sets the child-fragment injector, so NewsActionsFragment must be a
    // DaggerFragment subtype for this call to compile.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes straight to the field, so viewModelFactory must not be private and must be visible
   * within this package.
   */
  public static void injectViewModelFactory(NewsActionsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
