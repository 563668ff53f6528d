/*
 * Backs the PIN screen with PreferenceStorage. It reads and writes the stored PIN and the encoded
 * PIN. It also checks an entered PIN against the stored one, posting a doAuth event when they
 * match.
 */
package ru.beltenix.deltaauto.ui.auth.pin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import ru.beltenix.data.Event
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.domain.interactors.UserInteractor

class PinViewModel @Inject constructor(private val userInteractor: UserInteractor,
                                       private val preferenceStorage: PreferenceStorage) : BaseViewModel() {

    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean> = _progressVisibility

    private val _doAuth = MutableLiveData<Event<Unit>>()
    val doAuth: LiveData<Event<Unit>> = _doAuth

    fun getPinCode() = preferenceStorage.pinCode

    fun setPinCode(pin: String) {
        preferenceStorage.pinCode = pin
        // Saving a PIN also turns the touchId preference on.
        preferenceStorage.touchId = true
    }

    fun getEncodedPinCode() = preferenceStorage.encodedPin

    fun setEncodedPinCode(pin: String?) {
        preferenceStorage.encodedPin = pin
    }

    fun isAuthAllowed(pin: String): Boolean {
        val success = preferenceStorage.pinCode == pin
        if (success) {
            // postValue lets this be called from any thread. Observers of doAuth get the event
            // later, on the main thread.
            _doAuth.postValue(Event(Unit))
        }
        return success
    }
}
