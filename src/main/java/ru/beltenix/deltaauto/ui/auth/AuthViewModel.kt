/*
 * Backs the auth screen through LiveData signals. openMainActivity fetches the car list, merges it
 * into the stored car prefs on the main thread and then signals navigateToMain, or signals
 * loadError if the fetch fails. logout hands off to MainViewModel.doLogout and signals
 * resetDestination through its callback. Every subscription is added to the inherited
 * compositeDisposable.
 */
package ru.beltenix.deltaauto.ui.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import ru.beltenix.data.Event
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.domain.interactors.ObjectInteractor

/**
 * View model for the auth screen.
 *
 * Refreshes the stored car list before navigating to the main screen (or reports that it failed)
 * and handles logout.
 */
class AuthViewModel @Inject constructor(
    private val objectInteractor: ObjectInteractor,
    private val preferenceStorage: PreferenceStorage
) : BaseViewModel() {

    private val _navigateToMain = MutableLiveData<Event<Unit>>()
    val navigateToMain: LiveData<Event<Unit>> = _navigateToMain

    private val _resetDestination = MutableLiveData<Event<Unit>>()
    val resetDestination: LiveData<Event<Unit>> = _resetDestination

    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean> = _progressVisibility

    private val _loadError = MutableLiveData<Event<Unit>>()
    val loadError: LiveData<Event<Unit>> = _loadError

    /**
     * Both conditions must hold, so a stored touchId of true still yields false while demo mode is
     * on.
     */
    fun isTouchIdEnabled() = preferenceStorage.touchId && !preferenceStorage.demoMode

    fun openMainActivity() {
        objectInteractor.getObjectsList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ carOwn ->
                val carPrefs = preferenceStorage.carPrefs
                // The prefs are read, updated in place and then reassigned, and the assignment
                // writes the merged value back through preferenceStorage.
                carPrefs.updateWith(carOwn)
                preferenceStorage.carPrefs = carPrefs
                // A chosen car's typeEquipment takes priority; otherwise the first fetched car is
                // used, and an empty list gives null.
                val typeEquipment = if (preferenceStorage.carPrefs.chosenCar != null) {
                    preferenceStorage.carPrefs.chosenCar?.typeEquipment
                } else {
                    carOwn.getOrNull(0)?.typeEquipment
                }
                typeEquipment?.toInt()
                // Navigation fires only after the prefs are saved, so the main screen sees the
                // merged car list.
                _navigateToMain.value = Event(Unit)
            }, { e ->
                _loadError.value = Event(Unit)
                e.printStackTrace()
            }).addTo(compositeDisposable)
        
    }

    fun isAuthorized() : Boolean {
        // Any stored token counts as authorized; this check does not validate the token.
        return preferenceStorage.token != null
    }

    fun logout() {
        // Because the chain uses ?., nothing is subscribed or tracked when doLogout returns null,
        // and progress is posted from whatever thread emits it.
        MainViewModel.doLogout(preferenceStorage, objectInteractor) {
            _resetDestination.value = Event(Unit)
        }
            ?.onProgress { _progressVisibility.postValue(it) }
            ?.subscribe({

            }, {

            })
            ?.addTo(compositeDisposable)
    }

}
