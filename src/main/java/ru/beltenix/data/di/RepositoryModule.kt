/*
 * Dagger module that binds each repository interface to its implementation, so injecting
 * ObjectRepository or UserRepository yields the Impl classes.
 */
package ru.beltenix.data.di

import dagger.Binds
import dagger.Module
import javax.inject.Singleton
import ru.beltenix.data.repository.ObjectRepositoryImpl
import ru.beltenix.data.repository.UserRepositoryImpl
import ru.beltenix.domain.interfaces.ObjectRepository
import ru.beltenix.domain.interfaces.UserRepository

@Module
internal abstract class RepositoryModule {
    /**
     * Singleton scope keeps one shared instance per component.
     */
    @Singleton
    @Binds
    abstract fun bindObjectRepository(objectRepository: ObjectRepositoryImpl): ObjectRepository

    @Singleton
    @Binds
    abstract fun bindUserRepository(userRepository: UserRepositoryImpl): UserRepository
}
