/*
 * Generic property delegate that stores a value of type T as a Gson JSON string under one key and
 * rebuilds it with tClass on read.
 */
package ru.beltenix.data.prefs

import android.content.SharedPreferences

import androidx.annotation.WorkerThread
import androidx.core.content.edit

import com.google.gson.Gson

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SerializablePreference<T>(
    private val preferences: SharedPreferences,
    private val name: String,
    private val defaultValue: T,
    private val tClass: Class<T>
) : ReadWriteProperty<Any, T> {

    @WorkerThread
    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        val gson = Gson()
        // When the key is missing, defaultValue is serialized and then parsed back, so the default
        // goes through the same JSON round trip as stored values.
        return gson.fromJson(preferences.getString(name, gson.toJson(defaultValue)), tClass)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        val gson = Gson()
        preferences.edit { putString(name, gson.toJson(value)) }
    }
}
