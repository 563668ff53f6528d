/*
 * For each push-subscription response, records the token as registered on the car with that
 * objectId and saves carPrefs back to preference storage.
 */
package ru.beltenix.deltaauto.ui.main

import io.reactivex.functions.Consumer

import ru.beltenix.data.prefs.CarPrefs
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.model.response.PushResponse

internal class FcmTokenRegisteredMarker(
    private val token: String,
    private val carPrefs: CarPrefs,
    private val preferenceStorage: PreferenceStorage,
    private val objectInteractor: ObjectInteractor
) : Consumer<List<PushResponse>> {

    override fun accept(list: List<PushResponse>) {
        list.forEach { response ->
            carPrefs.carMap[response.objectId]?.fcmTokenRegistered = token
            // Runs once per response, so an empty list saves nothing, and an unknown objectId
            // still triggers a save.
            preferenceStorage.carPrefs = carPrefs
        }
    }
}
