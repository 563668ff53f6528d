/*
 * Keeps the per-car preferences in a map keyed by object id, along with the id of the chosen car.
 * updateWith rebuilds the map from fresh server data but reuses the existing CarPref objects, so
 * the locally set icon and FCM token survive. If the chosen car disappears, it falls back to the
 * first car.
 */
package ru.beltenix.data.prefs

import java.util.ArrayList

import ru.beltenix.model.response.ObjectListData

class CarPrefs {
    var carMap = convert(emptyList())
    var chosenCarId = ""

    val chosenCar: CarPref? get() = carMap[chosenCarId]

    fun updateWith(data: List<ObjectListData>) {
        val newCarMap = convert(data)
        // Only id, name and typeEquipment are refreshed; the old instance replaces the new one so
        // iconType and fcmTokenRegistered persist.
        newCarMap.values.forEach { newCar ->
            carMap[newCar.id]?.let { car ->
                car.id = newCar.id
                car.name = newCar.name
                car.typeEquipment = newCar.typeEquipment
                newCarMap[newCar.id] = car
            }
        }
        carMap = newCarMap
        // With empty data no car stays chosen.
        if (chosenCar == null) {
            chosenCarId = data.firstOrNull()?.objectID ?: ""
        }
    }

    val idList: List<String>
        get() = ArrayList<String>().apply { carMap.values.forEach { car -> add(car.id) } }

    fun updateChosenCarIcon(iconType: String) {
        chosenCar?.iconType = iconType
    }

    fun getChosenCarName(default: String): String = chosenCar?.name ?: default

    /**
     * Includes cars never registered, whose token is null.
     */
    fun getNotFcmRegisteredIdList(token: String): List<String> =
            mutableListOf<String>().apply {
                carMap.entries.forEach { carEntry ->
                    if (carEntry.value.fcmTokenRegistered != token)
                        add(carEntry.value.id)
                }
            }

    fun doClearFcmToken() {
        carMap.values.forEach { it.fcmTokenRegistered = null }
    }

    companion object {
        /**
         * For duplicate objectIDs, the later entry wins.
         */
        fun convert(data: List<ObjectListData>): MutableMap<String, CarPref> {
            val carPrefs = mutableMapOf<String, CarPref>()
            data.forEach { carData ->
                carPrefs[carData.objectID] = CarPref(
                    carData.objectID,
                    carData.objectName,
                    typeEquipment = carData.typeEquipment
                )
            }
            return carPrefs
        }
    }
}
