/*
 * Backs the settings screen by reading and writing user options in PreferenceStorage and exposing
 * their state through LiveData. It also runs push, token and password requests through the
 * interactors. Each Rx chain posts progress to progressVisibility and is added to the
 * compositeDisposable from BaseViewModel. Onboarding runs from resetTraining, which marks all six
 * onboarding statuses DONE, to checkShowOnBoard, which shows the settings hint until
 * onBoardIsViewed stores VIEWED. The file also maps stored names to CarIcon values.
 */
package ru.beltenix.deltaauto.ui.main.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import ru.beltenix.data.Event
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.deltaauto.ui.main.MainViewModel
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.utils.SingleLiveData
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.domain.interactors.UserInteractor
import ru.beltenix.model.CurrentScreen
import ru.beltenix.model.OnBoardStatus

class SettingsViewModel @Inject constructor(
    private val preferenceStorage: PreferenceStorage,
    private val userInteractor: UserInteractor,
    private val objectInteractor: ObjectInteractor
) : BaseViewModel() {

    private val _isDemoMode: MutableLiveData<Boolean> = MutableLiveData()
    val isDemoMode: LiveData<Boolean> = _isDemoMode

    private val _progressVisibility: MutableLiveData<Boolean> = MutableLiveData()
    val progressVisibility: LiveData<Boolean> = _progressVisibility

    private val _navigateToMain: MutableLiveData<Event<Unit>> = MutableLiveData()
    val navigateToMain: LiveData<Event<Unit>> = _navigateToMain

    private val _passwordChangeError: MutableLiveData<Event<Unit>> = MutableLiveData()
    val passwordChangeError: LiveData<Event<Unit>> = _passwordChangeError

    private val _isTouchIdSet: MutableLiveData<Boolean> = MutableLiveData()
    val isTouchIdSet: LiveData<Boolean> = _isTouchIdSet

    private val _startTraining: MutableLiveData<Event<Unit>> = MutableLiveData()
    val startTraining: LiveData<Event<Unit>> = _startTraining

    val onBoardShow: SingleLiveData<Boolean> = SingleLiveData()
    var onBoardScreen = CurrentScreen.SETTING

    /**
     * Init sets the demo flag with setValue, so the model must be created on the main thread; the
     * touch flag is posted and arrives later.
     */
    init {
        checkIsTouchIdSet()
        _isDemoMode.value = preferenceStorage.demoMode
    }

    fun setEncodedPinCode(pin: String?) {
        preferenceStorage.encodedPin = pin
    }

    fun setTouchId(enable: Boolean) {
        preferenceStorage.touchId = enable
        // Re-posts the stored flag so isTouchIdSet observers see the new value.
        checkIsTouchIdSet()
    }

    fun isPushEnabled(): Boolean {
        return preferenceStorage.pushEnabled
    }

    fun setPushEnabled(enable: Boolean) {
        preferenceStorage.pushEnabled = enable
    }

    fun setNightModeEnabled(enable: Boolean) {
        preferenceStorage.nightMode = enable
    }

    fun isNightModeEnabled(): Boolean {
        return preferenceStorage.nightMode
    }

    fun refreshRegisterFcmToken() {
        // The helper may return null, in which case nothing is subscribed; success and error are
        // both ignored here, and only progress is shown.
        MainViewModel.doRefreshRegisterFcmToken(preferenceStorage, objectInteractor)?.onProgress {
            _progressVisibility.postValue(it)
        }
            ?.subscribe({}, {})
            ?.addTo(compositeDisposable)
    }

    fun unsubscribePush() {
        val myFcmToken: String? = preferenceStorage.fcmToken
        // With no stored token, no request is made.
        if (myFcmToken != null) {
            objectInteractor.unsubscribePush(
                preferenceStorage.carPrefs.idList, myFcmToken
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onProgress { _progressVisibility.postValue(it) }
                .subscribe(
                    {
                        // Reads carPrefs again once the request succeeds, clears its token and
                        // assigns it back through preferenceStorage's setter.
                        val carPrefs = preferenceStorage.carPrefs
                        carPrefs.doClearFcmToken()
                        preferenceStorage.carPrefs = carPrefs
                    },
                    {}
                )
                .addTo(compositeDisposable)
        }
    }

    fun getPinCode(): String? {
        return preferenceStorage.pinCode
    }

    private fun checkIsTouchIdSet() {
        _isTouchIdSet.postValue(preferenceStorage.touchId)
    }

    fun onPasswordSaveClick(userPwdCur: String, userPwdNew: String) {
        userInteractor.changePwd(userPwdCur, userPwdNew)
            .observeOn(AndroidSchedulers.mainThread())
            .onProgress { _progressVisibility.postValue(it) }
            .subscribe(
                {
                    // The success value of changePwd replaces the stored token before navigating;
                    // observeOn main lets setValue be used here.
                    preferenceStorage.token = it
                    _navigateToMain.value = Event(Unit)
                },
                { e ->
                    _passwordChangeError.value = Event(Unit)
                    e.printStackTrace()
                }
            )
            .addTo(compositeDisposable)
    }

    fun resetTraining() {
        // Example: after this call, startApp holds the value checkShowOnBoard tests for and
        // settingsOnBoard is DONE rather than VIEWED, so checkShowOnBoard posts true.
        preferenceStorage.startApp = 2
        preferenceStorage.carOnBoard = OnBoardStatus.DONE
        preferenceStorage.mapOnBoard = OnBoardStatus.DONE
        preferenceStorage.emergencyOnBoard = OnBoardStatus.DONE
        preferenceStorage.settingsOnBoard = OnBoardStatus.DONE
        preferenceStorage.historyOnBoard = OnBoardStatus.DONE
        preferenceStorage.statisticOnBoard = OnBoardStatus.DONE
        _startTraining.postValue(Event(Unit))
    }

    fun checkShowOnBoard() {
        // Both conditions must hold; once onBoardIsViewed stores VIEWED, the hint stays hidden
        // until resetTraining sets DONE again.
        if (preferenceStorage.startApp == 2) {
            if (preferenceStorage.settingsOnBoard != OnBoardStatus.VIEWED) {
                onBoardShow.postValue(true)
            }
        }
    }

    fun onBoardIsViewed() {
        // Resets the counter on onBoardScreen before the status is stored.
        onBoardScreen.currentNumber = 0
        preferenceStorage.settingsOnBoard = OnBoardStatus.VIEWED
    }

}

/**
 * Matches the string exactly against constant names; null and unmatched names fall back to sedan,
 * so "Sedan", which differs in case, yields the default.
 */
fun String?.toCarIconType(): CarIcon {
    val name = this ?: ""
    val typeMap = CarIcon.values().associateBy(CarIcon::name)
    return typeMap[name] ?: CarIcon.sedan
}
