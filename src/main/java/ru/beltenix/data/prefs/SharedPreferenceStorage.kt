/*
 * Backs PreferenceStorage with one private SharedPreferences file, exposing each setting as a
 * Kotlin property delegated to a typed preference object. Most properties use a fixed key constant
 * from the companion object and an explicit default. The startApp and onboarding properties use
 * the generic delegates at the bottom of the file, which key each value by the property's own
 * name. Onboarding statuses are stored as enum names and converted back through the extension
 * functions below.
 */
package ru.beltenix.data.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import javax.inject.Inject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import ru.beltenix.model.OnBoardStatus
import ru.beltenix.model.response.SensorIcon

class SharedPreferenceStorage @Inject constructor(context: Context) : PreferenceStorage {

    /**
     * Uses the application context, so the storage keeps no reference to whichever context was
     * injected; every delegate in the class reads and writes this one file.
     */
    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override var token: String? by StringPreference(prefs, PREF_TOKEN, null)

    override var pinCode: String? by StringPreference(prefs, PREF_PIN_CODE, null)

    override var encodedPin: String? by StringPreference(prefs, PREF_ENCODED_PIN_CODE, null)

    override var touchId: Boolean by BooleanPreference(prefs, PREF_TOUCH_ID, false)

    override var mapProvider: Int by IntPreference(prefs, PREF_MAP_PROVIDER, MapViewType.Google.value)

    override var carPrefs: CarPrefs by SerializablePreference(prefs, PREF_CAR_PREF, CarPrefs(), CarPrefs::class.java)

    override var fcmToken: String? by StringPreference(prefs, PREF_FCM_TOKEN, null)

    override var pushEnabled: Boolean by BooleanPreference(prefs, PREF_PUSH_ENABLED, true)

    override var nightMode: Boolean by BooleanPreference(prefs, PREF_NIGHT_MODE, true)

    /**
     * Reads as 5 until a value has been written under PREF_LAST_NOTIFICATION_ID.
     */
    override var lastNotificationId: Int by IntPreference(prefs, PREF_LAST_NOTIFICATION_ID, 5)

    override var firstSensor: SensorIcon? by SensorPreference(prefs, PREF_FIRST_SENSOR, null)
    override var secondSensor: SensorIcon? by SensorPreference(prefs, PREF_SECOND_SENSOR, null)
    override var thirdSensor: SensorIcon? by SensorPreference(prefs, PREF_THIRD_SENSOR, null)
    override var fourthSensor: SensorIcon? by SensorPreference(prefs, PREF_FOURTH_SENSOR, null)

    /**
     * Stored under the key "startApp" with default 0, so renaming this property would change the
     * key and lose the saved value.
     */
    override var startApp: Int by prefs.int()

    /**
     * Each of the six onboarding properties is keyed by its own name, for example "carOnBoard",
     * and reads as DONE until it is first written.
     */
    override var carOnBoard: OnBoardStatus by prefs.onBoardStatus()
    override var mapOnBoard: OnBoardStatus by prefs.onBoardStatus()
    override var emergencyOnBoard: OnBoardStatus by prefs.onBoardStatus()
    override var settingsOnBoard: OnBoardStatus by prefs.onBoardStatus()
    override var historyOnBoard: OnBoardStatus by prefs.onBoardStatus()
    override var statisticOnBoard: OnBoardStatus by prefs.onBoardStatus()

    /**
     * Derived rather than stored: true only while the saved token equals DEMO_TOKEN exactly.
     */
    override val demoMode: Boolean get() = token == DEMO_TOKEN

    companion object {
        const val PREFS_NAME = "delta_auto"
        const val PREF_TOKEN = "pref_token"
        const val PREF_FIRST_SENSOR = "PREF_FIRST_SENSOR"
        const val PREF_SECOND_SENSOR = "PREF_SECOND_SENSOR"
        const val PREF_THIRD_SENSOR = "PREF_THIRD_SENSOR"
        const val PREF_FOURTH_SENSOR = "PREF_FOURTH_SENSOR"
        const val PREF_PIN_CODE = "PREF_PIN_CODE"
        const val PREF_ENCODED_PIN_CODE = "PREF_ENCODED_PIN_CODE"
        const val PREF_MAP_PROVIDER = "pref_map_provider"
        const val PREF_TOUCH_ID = "PREF_TOUCH_ID"
        const val PREF_CAR_PREF = "car_pref_v2"
        const val PREF_FCM_TOKEN = "PREF_FCM_TOKEN"
        const val PREF_PUSH_ENABLED = "PREF_PUSH_ENABLED"
        const val PREF_NIGHT_MODE = "pref_night_mode"
        const val PREF_LAST_NOTIFICATION_ID = "PREF_LAST_NOTIFICATION_ID"

        const val PREF_CAR_ICON_DEFAULT = "sedan"

        const val DEMO_TOKEN = "demo_token"
    }
}

fun OnBoardStatus.fromOnBoardStatus() = name

/**
 * Enum valueOf throws IllegalArgumentException when the string is not an exact OnBoardStatus
 * constant name.
 */
fun String.toOnBoardStatus() = OnBoardStatus.valueOf(this)

/**
 * Rebuilds the value-to-type map on every call; an Int that matches no MapViewType value falls
 * back to Google.
 */
fun Int.toCustomMapViewType() =
    MapViewType.values().associateBy(MapViewType::value)[this] ?: MapViewType.Google

/**
 * The key function receives the delegated property, so by default the key is the property name.
 */
fun SharedPreferences.int(
    defaultValue: Int = 0,
    key: (KProperty<*>) -> String = KProperty<*>::name
): ReadWriteProperty<Any, Int> =
    object : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int =
            getInt(key(property), defaultValue)

        // The androidx edit helper applies changes asynchronously by default, so the write is not
        // flushed to disk when this returns.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) =
            edit { putInt(key(property), value) }
    }

fun SharedPreferences.onBoardStatus(
    defaultValue: OnBoardStatus = OnBoardStatus.DONE,
    key: (KProperty<*>) -> String = KProperty<*>::name
): ReadWriteProperty<Any, OnBoardStatus> =
    object : ReadWriteProperty<Any, OnBoardStatus> {
        // A missing key yields the default's name, which is then parsed back to the enum; the
        // elvis returns DONE only if getString yields null.
        override fun getValue(thisRef: Any, property: KProperty<*>): OnBoardStatus =
            getString(key(property), defaultValue.fromOnBoardStatus())?.toOnBoardStatus()
                ?: OnBoardStatus.DONE

        override fun setValue(thisRef: Any, property: KProperty<*>, value: OnBoardStatus) {
            edit { putString(key(property), value.fromOnBoardStatus()) }
        }

    }
