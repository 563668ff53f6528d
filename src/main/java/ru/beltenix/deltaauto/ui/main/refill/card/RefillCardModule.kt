/*
 * Registers RefillCardFragment for Dagger Android injection under the fragment scope and adds
 * RefillCardViewModel to the ViewModel multibinding map, keyed by its class.
 */
package ru.beltenix.deltaauto.ui.main.refill.card

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class RefillCardModule {

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeRefillCardFragment(): RefillCardFragment

    @Binds
    @IntoMap
    @ViewModelKey(RefillCardViewModel::class)
    internal abstract fun bindRefillCardViewModel(viewModel: RefillCardViewModel): ViewModel
}
