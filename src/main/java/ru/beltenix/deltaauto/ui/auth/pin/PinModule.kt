/*
 * Dagger module that has Dagger-Android generate a fragment-scoped injector for PinFragment and
 * puts PinViewModel into the ViewModel map under its class key.
 */
package ru.beltenix.deltaauto.ui.auth.pin

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class PinModule {

    @ContributesAndroidInjector
    @FragmentScoped
    internal abstract fun contributePinFragment(): PinFragment

    @Binds
    @IntoMap
    @ViewModelKey(PinViewModel::class)
    internal abstract fun bindPinViewModel(viewModel: PinViewModel): ViewModel
}
