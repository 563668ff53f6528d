/*
 * Registers StatisticFragment with dagger.android. The @Binds method puts the subcomponent's
 * Builder into a multibound map keyed by the fragment's class. An AndroidInjector that looks up
 * StatisticFragment then gets a fragment-scoped subcomponent to inject it.
 */
package ru.beltenix.deltaauto.ui.main.statistic;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import ru.beltenix.data.di.FragmentScoped;

@dagger.Module(subcomponents = StatisticModule_ContributeStatisticFragment$app_prodRelease.StatisticFragmentSubcomponent.class)
public abstract class StatisticModule_ContributeStatisticFragment$app_prodRelease {
  /**
   * The private constructor means the module is never instantiated; it only declares bindings.
   */
  private StatisticModule_ContributeStatisticFragment$app_prodRelease() {
  }

  @Binds
  @IntoMap
  @ClassKey(StatisticFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      StatisticFragmentSubcomponent.Builder builder);

  @Subcomponent
  @FragmentScoped
  public interface StatisticFragmentSubcomponent extends AndroidInjector<StatisticFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StatisticFragment> {}
  }
}
