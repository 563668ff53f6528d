/*
 * Registers the emergency screen with Dagger. It generates a fragment-scoped injector for
 * EmergencyFragment and adds EmergencyViewModel to the ViewModel multibinding map under its class
 * key.
 */
package ru.beltenix.deltaauto.ui.main.emergency

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Suppress("unused")
@Module
abstract class EmergencyModule {
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeEmergencyFragment(): EmergencyFragment

    @Binds
    @IntoMap
    @ViewModelKey(EmergencyViewModel::class)
    internal abstract fun bindEmergencyViewModel(viewModel: EmergencyViewModel): ViewModel
}
