/*
 * Wires the auto-start options screen into Dagger by generating a fragment injector and
 * registering its view model in a class-keyed map.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

import ru.beltenix.data.di.FragmentScoped
import ru.beltenix.data.di.ViewModelKey

@Module
abstract class AutoStartOptionsModule {

    /**
     * Dagger-android generates a subcomponent here, so one injection graph exists per fragment
     * instance.
     */
    @FragmentScoped
    @ContributesAndroidInjector()
    internal abstract fun contributeAutoStartOptionsFragment(): AutoStartOptionsFragment

    /**
     * Adds the view model to the multibound map under its class key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AutoStartOptionsViewModel::class)
    internal abstract fun bindAutoStartOptionsViewModel(viewModel: AutoStartOptionsViewModel): ViewModel

}
