/*
 * Holds an AppModule instance privately and adds no behavior of its own.
 */
package ru.beltenix.deltaauto.utils

import ru.beltenix.deltaauto.di.AppModule

class ApiHelper(private val apiService: AppModule)
