/*
 * Dagger module for the history screen: it has a HistoryFragment injector generated and adds
 * HistoryViewModel to the ViewModel map.
 */
package ru.beltenix.deltaauto.ui.main.history

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class HistoryModule {

    /**
     * Gives each injected HistoryFragment its own fragment-scoped subcomponent.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeHistoryFragment(): HistoryFragment


    /**
     * Puts HistoryViewModel into the multibound map under its own class key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HistoryViewModel::class)
    internal abstract fun bindHistoryViewModel(viewModel: HistoryViewModel): ViewModel
}
