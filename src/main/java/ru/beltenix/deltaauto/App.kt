/*
 * Application entry point that builds the Dagger component, applies the night-mode setting from
 * stored preferences before any screen starts, and exposes itself through a static instance.
 */
package ru.beltenix.deltaauto

import androidx.appcompat.app.AppCompatDelegate
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import javax.inject.Inject
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.di.DaggerAppComponent

class App : DaggerApplication(), HasActivityInjector, HasServiceInjector {


    companion object {
        /**
         * Reading this before onCreate has run throws, since lateinit has no value yet.
         */
        lateinit var instance: App
    }

    @Inject
    lateinit var preferenceStorage: PreferenceStorage


    protected override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent.builder().create(
            this
        )
    }

    override fun onCreate() {
        super.onCreate()

        // Must follow super.onCreate, which runs the injection that fills preferenceStorage.
        setTheme()

        instance = this
    }

    private fun setTheme() {
        if (preferenceStorage.nightMode)
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }
}
