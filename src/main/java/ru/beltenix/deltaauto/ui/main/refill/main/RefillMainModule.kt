/*
 * Has Dagger generate a fragment-scoped injector for RefillMainFragment, which supplies its
 * viewModelFactory.
 */
package ru.beltenix.deltaauto.ui.main.refill.main

import dagger.Module
import dagger.android.ContributesAndroidInjector
import ru.beltenix.data.di.FragmentScoped

@Module
abstract class RefillMainModule {
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeRefillMainFragment(): RefillMainFragment
}
