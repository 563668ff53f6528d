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

    init {
        checkIsTouchIdSet()
        _isDemoMode.value = preferenceStorage.getDemoMode()
    }

    fun setEncodedPinCode(pin: String?) {
        preferenceStorage.setEncodedPin(pin)
    }

    fun setTouchId(enable: Boolean) {
        preferenceStorage.setTouchId(enable)
        checkIsTouchIdSet()
    }

    fun isPushEnabled(): Boolean {
        return preferenceStorage.getPushEnabled()
    }

    fun setPushEnabled(enable: Boolean) {
        return preferenceStorage.setPushEnabled(enable)
    }

    fun setNightModeEnabled(enable: Boolean) {
        return preferenceStorage.setNightMode(enable)
    }

    fun isNightModeEnabled(): Boolean {
        return preferenceStorage.getNightMode()
    }

    fun refreshRegisterFcmToken() {
        MainViewModel.doRefreshRegisterFcmToken(preferenceStorage, objectInteractor)?.onProgress {
            _progressVisibility.postValue(it)
        }
            ?.subscribe({}, {})
            ?.addTo(compositeDisposable)
    }

    fun unsubscribePush() {
        val myFcmToken: String? = preferenceStorage.getFcmToken()
        if (myFcmToken != null) {
            objectInteractor.unsubscribePush(
                preferenceStorage.getCarPrefs().getIdList(), myFcmToken
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onProgress { _progressVisibility.postValue(it) }
                .subscribe(
                    {
                        val carPrefs = preferenceStorage.getCarPrefs()
                        carPrefs.doClearFcmToken()
                        preferenceStorage.setCarPrefs(carPrefs)
                    },
                    {}
                )
                .addTo(compositeDisposable)
        }
    }

    fun getPinCode(): String? {
        return preferenceStorage.getPinCode()
    }

    private fun checkIsTouchIdSet() {
        _isTouchIdSet.postValue(preferenceStorage.getTouchId())
    }

    fun onPasswordSaveClick(userPwdCur: String, userPwdNew: String) {
        userInteractor.changePwd(userPwdCur, userPwdNew)
            .observeOn(AndroidSchedulers.mainThread())
            .onProgress { _progressVisibility.postValue(it) }
            .subscribe(
                {
                    preferenceStorage.setToken(it)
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
        preferenceStorage.setStartApp(2)
        preferenceStorage.setCarOnBoard(OnBoardStatus.DONE)
        preferenceStorage.setMapOnBoard(OnBoardStatus.DONE)
        preferenceStorage.setEmergencyOnBoard(OnBoardStatus.DONE)
        preferenceStorage.setSettingsOnBoard(OnBoardStatus.DONE)
        preferenceStorage.setHistoryOnBoard(OnBoardStatus.DONE)
        preferenceStorage.setStatisticOnBoard(OnBoardStatus.DONE)
        _startTraining.postValue(Event(Unit))
    }

    fun checkShowOnBoard() {
        if (preferenceStorage.getStartApp() == 2) {
            if (preferenceStorage.getSettingsOnBoard() != OnBoardStatus.VIEWED) {
                onBoardShow.postValue(true)
            }
        }
    }

    fun onBoardIsViewed() {
        onBoardScreen.setCurrentNumber(0)
        preferenceStorage.setSettingsOnBoard(OnBoardStatus.VIEWED)
    }

}
