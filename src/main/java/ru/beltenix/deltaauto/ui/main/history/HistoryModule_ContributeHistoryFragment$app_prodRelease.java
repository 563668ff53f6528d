/*
 * Lets dagger.android inject HistoryFragment by binding a fragment-scoped subcomponent's builder
 * into the injector factory map under HistoryFragment's class.
 */
package ru.beltenix.deltaauto.ui.main.history;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(subcomponents = HistoryModule_ContributeHistoryFragment$app_prodRelease.HistoryFragmentSubcomponent.class)
@SuppressWarnings("ALL")
public abstract class HistoryModule_ContributeHistoryFragment$app_prodRelease {
  /**
   * Private constructor prevents instantiation; Dagger reads only the annotations and abstract
   * bindings.
   */
  private HistoryModule_ContributeHistoryFragment$app_prodRelease() {}

  @Binds
  @IntoMap
  @ClassKey(HistoryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(HistoryFragmentSubcomponent.Builder builder);

  @Subcomponent
  @FragmentScoped
  public interface HistoryFragmentSubcomponent extends AndroidInjector<HistoryFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HistoryFragment> {
    }
  }
}
