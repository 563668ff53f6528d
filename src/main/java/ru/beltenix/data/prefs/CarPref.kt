/*
 * Holds one car's settings; fcmTokenRegistered, declared in the body, is left out of equals and
 * copy.
 */
package ru.beltenix.data.prefs

data class CarPref(
    var id: String,
    var name: String,
    var iconType: String = SharedPreferenceStorage.PREF_CAR_ICON_DEFAULT,
    var typeEquipment: Int = 1
) {
    var fcmTokenRegistered: String? = null
}
