/*
 * Binds one SharedPreferences string key, `name`, to a Kotlin property, so every read or write of
 * that property goes to storage.
 */
package ru.beltenix.data.prefs

import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: String?
) : ReadWriteProperty<Any, String?> {

    @WorkerThread
    override fun getValue(thisRef: Any, property: KProperty<*>): String? {
        return preferences.getString(name, defaultValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        // With the default `edit` block this applies asynchronously; storing null removes the key,
        // so reads fall back to `defaultValue`.
        preferences.edit {
            putString(name, value)
        }
    }

}
