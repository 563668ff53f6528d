/*
 * Adds MainViewModel to Dagger's multibound ViewModel map, keyed by its class.
 */
package ru.beltenix.deltaauto.ui.main

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import ru.beltenix.data.di.ViewModelKey

@Module
abstract class MainModule {

    /**
     * Dagger supplies the instance from MainViewModel's own binding, so no body is needed.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    internal abstract fun bindMainViewModel(viewModel: MainViewModel): ViewModel

}
