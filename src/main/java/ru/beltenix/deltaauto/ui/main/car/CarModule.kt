/*
 * Wires the car screen into Dagger: CarViewModel joins the ViewModel map under its class key, and
 * CarFragment gets a generated injector.
 */
package ru.beltenix.deltaauto.ui.main.car

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class CarModule {
    @ViewModelKey(CarViewModel::class)
    @Binds
    @IntoMap
    internal abstract fun bindCarViewModel(viewModel: CarViewModel): ViewModel

    /**
     * FragmentScoped objects are shared only within one fragment's generated subcomponent.
     */
    @FragmentScoped
    @ContributesAndroidInjector
    internal abstract fun contributeCarFragment(): CarFragment
}
