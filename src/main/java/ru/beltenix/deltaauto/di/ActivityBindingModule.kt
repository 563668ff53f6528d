/*
 * Declares which activities dagger.android can inject and which modules each activity's
 * subcomponent receives. MainActivity's subcomponent gets MainModule plus thirteen further
 * modules, and AuthActivity's gets the auth, login and PIN modules. Both subcomponents are
 * ActivityScoped, so an ActivityScoped binding lives as long as that activity's injector and is
 * not shared between the two activities.
 */
package ru.beltenix.deltaauto.di

import dagger.Module
import dagger.android.ContributesAndroidInjector

import ru.beltenix.data.di.ActivityScoped
import ru.beltenix.deltaauto.ui.auth.AuthActivity
import ru.beltenix.deltaauto.ui.auth.AuthModule
import ru.beltenix.deltaauto.ui.auth.login.LoginModule
import ru.beltenix.deltaauto.ui.auth.pin.PinModule
import ru.beltenix.deltaauto.ui.main.MainActivity
import ru.beltenix.deltaauto.ui.main.MainModule
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsModule
import ru.beltenix.deltaauto.ui.main.car.CarModule
import ru.beltenix.deltaauto.ui.main.comfort.ComfortModule
import ru.beltenix.deltaauto.ui.main.emergency.EmergencyModule
import ru.beltenix.deltaauto.ui.main.history.HistoryModule
import ru.beltenix.deltaauto.ui.main.location.LocationModule
import ru.beltenix.deltaauto.ui.main.menu.MenuModule
import ru.beltenix.deltaauto.ui.main.news_actions.detail.NewsDetailModule
import ru.beltenix.deltaauto.ui.main.news_actions.list.NewsActionsModule
import ru.beltenix.deltaauto.ui.main.refill.card.RefillCardModule
import ru.beltenix.deltaauto.ui.main.refill.main.RefillMainModule
import ru.beltenix.deltaauto.ui.main.settings.SettingsModule
import ru.beltenix.deltaauto.ui.main.statistic.StatisticModule

@Module
abstract class ActivityBindingModule {

    /**
     * A binding provided by a screen's module is visible to MainActivity and its fragments only if
     * that module is listed here. A module left off this list leaves its bindings missing from
     * this subcomponent.
     */
    @ActivityScoped
    @ContributesAndroidInjector(
        modules = [
            MainModule::class, MenuModule::class, HistoryModule::class, CarModule::class, LocationModule::class,
            EmergencyModule::class, SettingsModule::class, AutoStartOptionsModule::class, RefillMainModule::class,
            RefillCardModule::class, StatisticModule::class, NewsActionsModule::class, NewsDetailModule::class,
            ComfortModule::class
        ]
    )
    internal abstract fun mainActivity(): MainActivity

    /**
     * AuthActivity gets a separate subcomponent. Its ActivityScoped objects are separate from
     * MainActivity's, and the auth modules are not reachable from MainActivity.
     */
    @ActivityScoped
    @ContributesAndroidInjector(modules = [AuthModule::class, LoginModule::class, PinModule::class])
    internal abstract fun authActivity(): AuthActivity
}
