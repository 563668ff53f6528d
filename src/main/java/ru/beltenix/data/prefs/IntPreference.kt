/*
 * Property delegate that maps one Int key in the given SharedPreferences, returning defaultValue
 * until a value has been stored.
 */
package ru.beltenix.data.prefs

import android.content.SharedPreferences

import androidx.annotation.WorkerThread
import androidx.core.content.edit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class IntPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: Int
) : ReadWriteProperty<Any, Int> {

    @WorkerThread
    override fun getValue(thisRef: Any, property: KProperty<*>): Int =
        preferences.getInt(name, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        // The key is fixed by name, so instances sharing a name read and overwrite the same stored
        // value.
        preferences.edit { putInt(name, value) }
    }
}
