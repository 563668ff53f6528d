/*
 * Dagger module asking dagger.android to create an injector subcomponent for
 * MyFirebaseMessagingService.
 */
package ru.beltenix.deltaauto

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ServiceBuilderModule {

    @ContributesAndroidInjector
    internal abstract fun contributeMyFirebaseMessagingService(): MyFirebaseMessagingService
}
