/*
 * Root Singleton component built from the app, binding, view model and repository modules. It
 * injects App, and App's dispatching injectors then reach the activities and the messaging
 * service.
 */
package ru.beltenix.deltaauto.di

import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Singleton

import ru.beltenix.data.di.RepositoryModule
import ru.beltenix.data.di.ViewModelModule
import ru.beltenix.deltaauto.App
import ru.beltenix.deltaauto.ServiceBuilderModule

@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        AppModule::class,
        ActivityBindingModule::class,
        ServiceBuilderModule::class,
        ViewModelModule::class,
        RepositoryModule::class
    ]
)
interface AppComponent : AndroidInjector<App> {

    /**
     * The builder receives the App instance through seedInstance, which is how
     * AppModule.provideContext gets its App.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<App>()
}
