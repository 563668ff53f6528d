/*
 * Registers AuthViewModel with Dagger as an entry of the ViewModel map, keyed by its class and
 * bound as a ViewModel.
 */
package ru.beltenix.deltaauto.ui.auth

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import ru.beltenix.data.di.ViewModelKey

@Module
abstract class AuthModule {

    @Binds
    @IntoMap
    @ViewModelKey(AuthViewModel::class)
    internal abstract fun bindAuthViewModel(viewModel: AuthViewModel): ViewModel
}
