/*
 * Declares a runtime-retained javax.inject scope annotation that components and bindings can be
 * marked with.
 */
package ru.beltenix.data.di

import javax.inject.Scope

@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScoped
