/*
 * Binds ViewModelFactory as the app's ViewModelProvider.Factory for Dagger injection.
 */
package ru.beltenix.data.di

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelModule {

    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
