/*
 * Dagger module for the menu: it has Dagger build a fragment-scoped injector for MenuFragment and
 * enters MenuViewModel into the ViewModel map under its class.
 */
package ru.beltenix.deltaauto.ui.main.menu

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class MenuModule {

    @ContributesAndroidInjector
    @FragmentScoped
    internal abstract fun contributeMenuFragment(): MenuFragment

    @Binds
    @IntoMap
    @ViewModelKey(MenuViewModel::class)
    internal abstract fun bindMenuViewModel(viewModel: MenuViewModel): ViewModel
}
