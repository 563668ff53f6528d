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

    fun getPinCode() = preferenceStorage.getPinCode()

    fun setPinCode(pin: String) {
        preferenceStorage.setPinCode(pin)
        preferenceStorage.setTouchId(true)
    }

    fun getEncodedPinCode() = preferenceStorage.getEncodedPin()

    fun setEncodedPinCode(pin: String?) {
        preferenceStorage.setEncodedPin(pin)
    }

    fun isAuthAllowed(pin: String): Boolean {
        val success = preferenceStorage.getPinCode() == pin
        if (success) {
            _doAuth.postValue(Event(Unit))
        }
        return success
    }
}
