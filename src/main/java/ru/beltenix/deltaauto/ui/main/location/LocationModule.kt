/*
 * Wires the location screen into Dagger: the fragment gets a generated injector, and the view
 * model joins the ViewModel map keyed by its class.
 */
package ru.beltenix.deltaauto.ui.main.location

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class LocationModule {
    /**
     * Generates a fragment-scoped subcomponent that injects each fragment instance.
     */
    @FragmentScoped
    @ContributesAndroidInjector()
    internal abstract fun contributeLocationFragment(): LocationFragment


    @Binds
    @IntoMap
    @ViewModelKey(LocationViewModel::class)
    internal abstract fun bindLocationViewModel(viewModel: LocationViewModel): ViewModel

}
