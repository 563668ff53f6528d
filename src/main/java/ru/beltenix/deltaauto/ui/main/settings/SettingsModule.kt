/*
 * Wires the settings screens into Dagger: it generates an injector, scoped per fragment, for each
 * of three fragments, and adds SettingsViewModel to the multibound ViewModel map under its class
 * key.
 */
package ru.beltenix.deltaauto.ui.main.settings

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class SettingsModule {

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeSettingsFragment(): SettingsFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeChangePasswordFragment(): ChangePasswordFragment

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeCarIconChooserFragment(): CarIconChooserFragment

    /**
     * Binds adds no code of its own, so SettingsViewModel itself must be injectable. Its instance
     * is stored in the map as a plain ViewModel, and callers look it up by class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    internal abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel
}
