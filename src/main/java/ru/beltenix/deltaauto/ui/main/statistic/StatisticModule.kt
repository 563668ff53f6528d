/*
 * Dagger module for the statistic screen: it asks Dagger for a fragment-scoped injector of
 * StatisticFragment and maps StatisticViewModel into the ViewModel multibinding under its class.
 */
package ru.beltenix.deltaauto.ui.main.statistic

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class StatisticModule {
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeStatisticFragment(): StatisticFragment

    @Binds
    @IntoMap
    @ViewModelKey(StatisticViewModel::class)
    internal abstract fun bindStatisticViewModel(viewModel: StatisticViewModel): ViewModel
}
