package ru.beltenix.data.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import ru.beltenix.model.OnBoardStatus

fun OnBoardStatus.fromOnBoardStatus() = name

fun String.toOnBoardStatus() = OnBoardStatus.valueOf(this)

fun toCustomMapViewType(value: Int) =
    MapViewType.values().associateBy(MapViewType::value)[value] ?: MapViewType.Google

fun SharedPreferences.int(
    defaultValue: Int = 0,
    key: (KProperty<*>) -> String = KProperty<*>::name
): ReadWriteProperty<Any, Int> =
    object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int =
            getInt(key(property), defaultValue)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) =
            edit { putInt(key(property), value) }
    }

fun SharedPreferences.onBoardStatus(
    defaultValue: OnBoardStatus = OnBoardStatus.DONE,
    key: (KProperty<*>) -> String = KProperty<*>::name
): ReadWriteProperty<Any, OnBoardStatus> =
    object : ReadWriteProperty<Any, OnBoardStatus> {
        override fun getValue(thisRef: Any, property: KProperty<*>): OnBoardStatus =
            getString(key(property), defaultValue.fromOnBoardStatus())?.toOnBoardStatus()
                ?: OnBoardStatus.DONE

        override fun setValue(thisRef: Any, property: KProperty<*>, value: OnBoardStatus) {
            edit { putString(key(property), value.fromOnBoardStatus()) }
        }

    }
