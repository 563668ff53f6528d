/*
 * Handles the login actions of the auth screen. A login call goes through UserInteractor, its
 * result is delivered on the main thread, and the progress state is published through a LiveData.
 * On success the returned token is saved and a one-shot event asks for the PIN screen. The demo
 * action stores a fixed demo token and goes straight to the main screen.
 */
package ru.beltenix.deltaauto.ui.auth.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

import ru.beltenix.data.Event
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.data.prefs.SharedPreferenceStorage
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.domain.interactors.UserInteractor

class LoginViewModel @Inject constructor(
    private val userInteractor: UserInteractor,
    private val preferenceStorage: PreferenceStorage
) :
    BaseViewModel() {

    /**
     * Mutable state stays private; observers get only the read-only LiveData views below.
     */
    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean> = _progressVisibility

    private val _navigateToMain = MutableLiveData<Event<Unit>>()
    val navigateToMain: LiveData<Event<Unit>> = _navigateToMain

    private val _navigateToPin = MutableLiveData<Event<Unit>>()
    val navigateToPin: LiveData<Event<Unit>> = _navigateToPin

    /**
     * Because observeOn comes before subscribe, both the success handler and onError run on the
     * main thread, where the caller's callback touches views.
     */
    fun onLoginClick(username: String, password: String, onError: () -> Unit) {
        userInteractor
            .login(username, password)
            .observeOn(AndroidSchedulers.mainThread())
            .onProgress { _progressVisibility.postValue(it) }
            .subscribe(
                {
                    // The success value is stored as the auth token before the navigation event is
                    // set.
                    preferenceStorage.token = it
                    _navigateToPin.value = Event(Unit)
                },
                {
                    onError()
                    it.printStackTrace()
                })
            .addTo(compositeDisposable)
    }

    fun onDemoClick() {
        // Skips the interactor entirely, so no request is made and no progress state is shown.
        preferenceStorage.token = SharedPreferenceStorage.DEMO_TOKEN
        _navigateToMain.value = Event(Unit)
    }
}
