/*
 * Property delegate that maps one Boolean key in the given SharedPreferences, returning
 * defaultValue whenever that key has not been written.
 */
package ru.beltenix.data.prefs

import android.content.SharedPreferences

import androidx.annotation.WorkerThread
import androidx.core.content.edit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: Boolean
) : ReadWriteProperty<Any, Boolean> {

    @WorkerThread
    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
        preferences.getBoolean(name, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        // The edit block applies the change asynchronously, and the same key is used regardless of
        // thisRef or property.
        preferences.edit { putBoolean(name, value) }
    }
}
