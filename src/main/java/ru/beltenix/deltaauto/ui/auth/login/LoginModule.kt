/*
 * Wires the login screen into Dagger: it generates a fragment-scoped injector for LoginFragment
 * and adds LoginViewModel to the ViewModel map, keyed by its class.
 */
package ru.beltenix.deltaauto.ui.auth.login

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class LoginModule {

    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeLoginFragment(): LoginFragment

    /**
     * Dagger builds LoginViewModel from its own injectable constructor and stores it in the map
     * typed only as ViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    internal abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel
}
