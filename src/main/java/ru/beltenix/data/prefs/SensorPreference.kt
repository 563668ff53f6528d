/*
 * Property delegate that keeps a SensorIcon in SharedPreferences by storing its enum constant name
 * and resolving it back on read.
 */
package ru.beltenix.data.prefs

import android.content.SharedPreferences

import androidx.core.content.edit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import ru.beltenix.model.response.SensorIcon

class SensorPreference(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: SensorIcon?
) : ReadWriteProperty<Any, SensorIcon?> {

    override fun setValue(thisRef: Any, property: KProperty<*>, value: SensorIcon?) {
        preferences.edit {
            // Assigning null writes nothing, so the previously stored name stays and is returned
            // by later reads.
            value?.let {
                putString(name, it.name)
            }
        }
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): SensorIcon? {
        // A missing key, or a stored name that matches no SensorIcon constant, ends the scan
        // without a match and yields null.
        val value = preferences.getString(name, "")
        SensorIcon.values().forEach {
            if (it.name == value)
                return it
        }
        return null
    }
}
