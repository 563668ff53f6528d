/*
 * Registers the comfort screen with Dagger. It generates a fragment-scoped injector for
 * ComfortFragment and binds ComfortViewModel into the ViewModel multibinding map, keyed by its
 * class.
 */
package ru.beltenix.deltaauto.ui.main.comfort

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Suppress("unused")
@Module
abstract class ComfortModule {
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeComfortFragment(): ComfortFragment

    @Binds
    @IntoMap
    @ViewModelKey(ComfortViewModel::class)
    internal abstract fun bindComfortViewModel(viewModel: ComfortViewModel): ViewModel
}
