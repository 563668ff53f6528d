/*
 * Backs the main screen, keeping the chosen car, the account state, payment info, the unread news
 * count and one-shot navigation events as LiveData that the UI observes. Startup runs in a fixed
 * order: the stored car prefs are published, the object list is fetched and merged into those
 * prefs, push registration is refreshed, and then news is loaded, stored, counted and checked for
 * an item to show on start. Most news steps read chosenCar.value!!, so the chosen car must be set
 * before any of them runs. The companion holds logout and push-registration logic as static
 * functions taking the storage and interactor, and each returns a Single for the caller to
 * subscribe to, or null when there is nothing to do.
 */
package ru.beltenix.deltaauto.ui.main

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject

import retrofit2.HttpException

import ru.beltenix.data.Event
import ru.beltenix.data.prefs.CarPref
import ru.beltenix.data.prefs.CarPrefs
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.deltaauto.ui.main.settings.CarIcon
import ru.beltenix.deltaauto.ui.main.settings.toCarIconType
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.domain.interactors.UserInteractor
import ru.beltenix.model.database.NewsItem
import ru.beltenix.model.response.GetPayInfoFull
import ru.beltenix.model.response.NewsAndActions
import ru.beltenix.model.response.ObjectData
import ru.beltenix.model.response.ObjectListData
import ru.beltenix.model.response.PushResponse

class MainViewModel @Inject constructor(
    private val userInteractor: UserInteractor,
    internal val objectInteractor: ObjectInteractor,
    private val preferenceStorage: PreferenceStorage
) : BaseViewModel() {

    /**
     * Gates the news-on-start lookup: while false, each news save or failed save starts
     * observeNewsOnStart again.
     */
    internal var _newsOnStartShowed = false

    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean> = _progressVisibility

    var _isActiveAcc = MutableLiveData<Int>()
    val isActiveAcc: LiveData<Int> = _isActiveAcc

    internal val _objectData = MutableLiveData<ObjectData>()
    val objectData: LiveData<ObjectData> = _objectData

    private val _payInfo = MutableLiveData<GetPayInfoFull>(
        GetPayInfoFull()
    )
    val payInfo: LiveData<GetPayInfoFull> = _payInfo

    private val _newsOnStart = MutableLiveData<Event<NewsItem>>()
    val newsOnStart: LiveData<Event<NewsItem>> = _newsOnStart

    private val _unreadNewsCount = MutableLiveData<Int>()
    /**
     * Set by two sources registered in init: a change of chosen car starts a fresh count, and each
     * count result is copied here; like any MediatorLiveData, it only follows its sources while it
     * has an active observer.
     */
    val unreadNewsCount = MediatorLiveData<Int>()

    private val _navigateToSetting = MutableLiveData<Event<Unit>>()
    val navigateToSetting: LiveData<Event<Unit>> = _navigateToSetting

    private val _navigateToAutoStartOptions = MutableLiveData<Event<Unit>>()
    val navigateToAutoStartOptions: LiveData<Event<Unit>> = _navigateToAutoStartOptions

    private val _navigateToCabinet = MutableLiveData<Event<Unit>>()
    val navigateToCabinet: LiveData<Event<Unit>> = _navigateToCabinet

    private val _navigateToHistory = MutableLiveData<Event<Unit>>()
    val navigateToHistory: LiveData<Event<Unit>> = _navigateToHistory

    private val _navigateToCallSupport = MutableLiveData<Event<Unit>>()
    val navigateToCallSupport: LiveData<Event<Unit>> = _navigateToCallSupport

    private val _navigateToAuth = MutableLiveData<Event<Unit>>()
    val navigateToAuth: LiveData<Event<Unit>> = _navigateToAuth

    private val _navigateToRefill = MutableLiveData<Event<Unit>>()
    val navigateToRefill: LiveData<Event<Unit>> = _navigateToRefill

    private val _navigateToStatistic = MutableLiveData<Event<Unit>>()
    val navigateToStatistic: LiveData<Event<Unit>> = _navigateToStatistic

    private val _navigateToNewsActions = MutableLiveData<Event<Unit>>()
    val navigateToNewsActions: LiveData<Event<Unit>> = _navigateToNewsActions

    private val _navigateToNewsDetail = MutableLiveData<Event<NewsItem>>()
    val navigateToNewsDetail: LiveData<Event<NewsItem>> = _navigateToNewsDetail

    private val _openCarChooser = MutableLiveData<Event<CarPrefs>>()
    val openCarChooser: LiveData<Event<CarPrefs>> = _openCarChooser

    private val _openQuitChooser = MutableLiveData<Event<Unit>>()
    val openQuitChooser: LiveData<Event<Unit>> = _openQuitChooser

    private val _chosenCar = MutableLiveData<CarPrefs>()
    val chosenCar: LiveData<CarPrefs> = _chosenCar

    val isDemoMode
        get() = preferenceStorage.demoMode

    init {
        // Must be set before initChosenCar, because the later news steps read chosenCar.value!!
        // and would throw on null.
        _chosenCar.value = preferenceStorage.carPrefs

        initChosenCar {
            if (preferenceStorage.pushEnabled) {
                // Runs only after the object list has been merged into car prefs, so registration
                // reads the current car ids.
                refreshRegisterFcmToken()
            }
        }

        // A null car publishes an empty id, which is still passed to getUnreadCount.
        unreadNewsCount.addSource(_chosenCar) { updateUnreadNewsCount(it?.chosenCarId ?: "") }
        unreadNewsCount.addSource(_unreadNewsCount) { unreadNewsCount.value = it }
    }

    fun onOpenSettingsClick() {
        _navigateToSetting.value = Event(Unit)
    }

    fun onOpenCabinetClick() {
        _navigateToCabinet.value = Event(Unit)
    }

    fun onCallSupportClick() {
        _navigateToCallSupport.value = Event(Unit)
    }

    fun onOpenHistoryClick() {
        _navigateToHistory.value = Event(Unit)
    }

    fun openAutoStartOptionsClick() {
        _navigateToAutoStartOptions.value = Event(Unit)
    }

    fun onRefillClick() {
        _navigateToRefill.value = Event(Unit)
    }

    fun onStatisticClick() {
        _navigateToStatistic.value = Event(Unit)
    }

    fun onOpenNewsAndActions() {
        _navigateToNewsActions.value = Event(Unit)
    }

    fun onOpenNewsAndActionsDetail(data: NewsItem) {
        _navigateToNewsDetail.value = Event(data)
    }

    fun onOpenCarChooserPanel() {
        // postValue, unlike the setValue used by the other click handlers, may be called off the
        // main thread; values posted in quick succession may be merged into the last one.
        _openCarChooser.postValue(Event(preferenceStorage.carPrefs))
    }

    fun onOpenQuitChooserPanel() {
        _openQuitChooser.postValue(Event(Unit))
    }

    private fun refreshRegisterFcmToken() {
        // A null Single means there was no token or no unregistered car, so nothing is subscribed.
        doRefreshRegisterFcmToken(preferenceStorage, objectInteractor)
            ?.subscribe(
                IgnorePushSubscribeResult,
                IgnorePushSubscribeError
            )
            ?.addTo(compositeDisposable)
    }

    fun typeEquipment(): Int {
        // When no car is chosen, 1 is returned.
        return preferenceStorage.carPrefs.chosenCar?.typeEquipment ?: 1
    }

    private fun updateCarData(list: List<ObjectListData>): CarPrefs {
        // The prefs are changed and then assigned back so the stored copy holds the merged list;
        // setValue below requires the main thread, which the caller gets through observeOn.
        return preferenceStorage.carPrefs.also {
            it.updateWith(list)
            preferenceStorage.carPrefs = it

            _chosenCar.value = it
        }
    }

    fun changeCar(pref: CarPref) {
        preferenceStorage.carPrefs.also {
            it.chosenCarId = pref.id
            preferenceStorage.carPrefs = it

            _chosenCar.value = it
        }

        // The account is checked again only when the loaded object differs from the new car, e.g.
        // objectID "7" with a chosen id of "9"; news is reloaded in every case.
        if (_objectData.value?.objectID != _chosenCar.value?.chosenCarId) isAccountActive()
        loadNews()
    }

    fun setSelectedCarIcon(icon: CarIcon) {
        preferenceStorage.carPrefs.also {
            it.updateChosenCarIcon(icon.name)
            preferenceStorage.carPrefs = it

            _chosenCar.value = it
        }
    }

    /**
     * The icon type of the chosen car, or of null when none is chosen, is mapped through
     * toCarIconType.
     */
    fun getSelectedCarIcon(): CarIcon {
        return preferenceStorage.carPrefs.chosenCar?.iconType.toCarIconType()
    }

    fun isAccountActive() {
        objectInteractor.getObjectsList().observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(AccountActiveChecker(this))
            .subscribe(IgnoreAccountCheckObjectsList) {
                // Only an HTTP 401 logs the user out; every other error is printed and otherwise
                // ignored.
                if (it is HttpException && it.code() == 401) {
                    doQuit()
                }

                it.printStackTrace()
            }.addTo(compositeDisposable)
    }

    /**
     * When doLogout returns null, its cleanup and the navigation callback have already run
     * synchronously, so no progress is shown and nothing is subscribed.
     */
    fun doQuit() {
        doLogout(preferenceStorage, objectInteractor) {
            _navigateToAuth.value = Event(Unit)
        }?.onProgress {
            _progressVisibility.postValue(it)
        }?.subscribe(
            IgnoreLogoutResult,
            IgnoreLogoutError
        )?.addTo(compositeDisposable)
    }

    fun updatePayInfo(value: GetPayInfoFull) {
        _payInfo.value = value
    }

    fun getPayFull(contractId: String?) {
        // Null or empty ids stop here, and in demo mode no request is made, so payInfo keeps its
        // last value.
        if (contractId.isNullOrEmpty()) return

        if (!preferenceStorage.demoMode) {
            // For contractId "123" this builds "api/pay-info-full/123".
            val url = "api/pay-info-full/$contractId"

            objectInteractor
                .getPayInfoFull(url)
                .observeOn(AndroidSchedulers.mainThread())
                .onProgress { _progressVisibility.postValue(it) }
                .subscribe({
                    _payInfo.value = it
                }, {
                    // On failure payInfo becomes null instead of an empty object, so observers
                    // must accept null.
                    _payInfo.value = null
                })
                .addTo(compositeDisposable)
        }
    }

    fun initChosenCar(callback: () -> Unit) {

        // Clears any pay info from a previous car before the list is loaded.
        _payInfo.value = GetPayInfoFull()

        objectInteractor.getObjectsList()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // The received list is copied into a new ArrayList before merging; the car data
                // must be updated before the callback and loadNews, which both read it.
                updateCarData(arrayListOf<ObjectListData>().apply { addAll(it) })
                callback()
                loadNews()
                observeNewsOnStart()
            }
            .subscribe(IgnoreChosenCarObjectsList) {
                if (it is HttpException && it.code() == 401) {
                    doQuit()
                }

                it.printStackTrace()
            }.addTo(compositeDisposable)
    }

    private fun loadNews() {
        // No observeOn here, so the handlers run on whichever thread the interactor emits on.
        userInteractor.loadNews(chosenCar.value!!.chosenCarId)
            .subscribe({
                Log.d("TAG_APP", "MainViewModel.loadNews(): size=${it?.size ?: 0}, newsOnStartShowed=$_newsOnStartShowed")
                // A null result is stored as an empty list.
                updateNews(it ?: listOf())
            }, {
                // When loading fails, the stored news of this car is deleted.
                clearNews()
            })
            .addTo(compositeDisposable)
    }

    private fun updateNews(items: List<NewsAndActions>) {
        userInteractor.insertNewsToDb(items, chosenCar.value!!.chosenCarId)
            .subscribe({
                Log.d("TAG_APP", "MainViewModel.updateNews()")
                updateUnreadNewsCount(chosenCar.value!!.chosenCarId)
                if (!_newsOnStartShowed) observeNewsOnStart()
            }, {
                Log.d("TAG_APP", "MainViewModel.updateNews(): error=${it.message}")
                updateUnreadNewsCount(chosenCar.value!!.chosenCarId)
                if (!_newsOnStartShowed) observeNewsOnStart()
            })
            .addTo(compositeDisposable)
    }

    private fun clearNews() {
        userInteractor.deleteNews(chosenCar.value!!.chosenCarId)
            .subscribe()
            .addTo(compositeDisposable)
    }

    private fun observeNewsOnStart() {
        userInteractor.getNewsOnStart(chosenCar.value!!.chosenCarId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ news ->
                if (news != null) {
                    Log.d("TAG_APP", "MainViewModel.getNewsOnStart(): it=${news.name}")
                    // The Event is replaced only when the item differs from the one already held,
                    // so a repeated emission of the same news does not fire the event again.
                    if (_newsOnStart.value?.peekContent() != news) {
                        Log.d("TAG_APP", "MainViewModel.getNewsOnStart(): set newsOnStart")
                        _newsOnStart.value = Event(news)
                        // Runs for each new item; resetOnStart itself skips items whose onStart is
                        // not 1.
                        resetOnStart(news)
                        if (!_newsOnStartShowed) {
                        }
                    }
                }
            }, {
                if (!_newsOnStartShowed) {
                }
            }).addTo(compositeDisposable)
    }

    private fun resetOnStart(news: NewsItem) {
        // The stored copy gets onStart 0 and isRead true, then the unread count is refreshed to
        // match.
        if (news.onStart == 1) {
            userInteractor.updateNewsFromDb(
                news.copy(onStart = 0, isRead = true)
            )
                .subscribe({
                    updateUnreadNewsCount(chosenCar.value!!.chosenCarId)
                }, IgnoreNewsOnStartResetError)
                .addTo(compositeDisposable)
        }
    }

    fun setNewsIsRead(news: NewsItem) {
        // An item already marked read causes no write and no recount.
        if (!news.isRead) {
            userInteractor.updateNewsFromDb(news.copy(isRead = true))
                .subscribe({
                    updateUnreadNewsCount(chosenCar.value!!.chosenCarId)
                }, IgnoreNewsIsReadError)
                .addTo(compositeDisposable)
        }
    }

    private fun updateUnreadNewsCount(carId: String) {
        Log.d("TAG_APP", "MainViewModel.updateUnreadNewsCount(): carId=$carId")
        userInteractor.getUnreadCount(carId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null count and any error both publish 0.
                _unreadNewsCount.value = it ?: 0
                Log.d("TAG_APP", "MainViewModel.updateUnreadNewsCount(): _unreadNewsCount=${it ?: 0}")
            }, {
                _unreadNewsCount.value = 0
                Log.d("TAG_APP", "MainViewModel.updateUnreadNewsCount(): _unreadNewsCount=0")
            })
            .addTo(compositeDisposable)
    }

    companion object {
        fun doLogout(
            preferenceStorage: PreferenceStorage,
            objectInteractor: ObjectInteractor,
            callback: () -> Unit
        ): Single<Boolean>? {
            // Shared with the success and error handlers, which see the assigned chain
            val unsubscribeSingle = AtomicReference<Single<Boolean>?>(null)

            // Receives the logout callback; it runs immediately when there is no token, and
            // otherwise it is handed to both handlers of the unsubscribe chain.
            val cleanAndCallback: Runnable = LogoutCleanupRunner(preferenceStorage, callback)

            val token = preferenceStorage.fcmToken
            if (token != null) {
                // The chain is built before it is stored, but its handlers only run after a caller
                // subscribes, by which time the reference has been set.
                unsubscribeSingle.set(
                    objectInteractor.unsubscribePush(
                        preferenceStorage.carPrefs.idList, token
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(
                            FinishLogoutOnUnsubscribed(
                                unsubscribeSingle,
                                objectInteractor,
                                preferenceStorage,
                                cleanAndCallback
                            )
                        )
                        .doOnError(
                            FinishLogoutOnUnsubscribeError(
                                unsubscribeSingle,
                                objectInteractor,
                                preferenceStorage,
                                cleanAndCallback
                            )
                        )
                )
            } else {
                // With no FCM token there is nothing to unsubscribe, so cleanup runs now and null
                // is returned.
                cleanAndCallback.run()
            }

            // Returns the chain unsubscribed; no request is sent until the caller subscribes to
            // it.
            return unsubscribeSingle.get()
        }

        /**
         * Clears the session token and PIN and replaces the car prefs with an empty CarPrefs.
         */
        internal fun doCleanAfterLogout(preferenceStorage: PreferenceStorage) {
            preferenceStorage.token = null
            preferenceStorage.pinCode = null
            preferenceStorage.carPrefs = CarPrefs()
        }

        fun doRefreshRegisterFcmToken(
            preferenceStorage: PreferenceStorage,
            objectInteractor: ObjectInteractor
        ): Single<List<PushResponse>>? {
            Log.d("debug_dmm", "preferenceStorage.fcmToken: ${preferenceStorage.fcmToken}")
            val token = preferenceStorage.fcmToken
            if (token != null) {
                val carPrefs = preferenceStorage.carPrefs

                // Only the cars not yet registered for this token are sent.
                val idList = carPrefs.getNotFcmRegisteredIdList(token)
                // When every car is already registered, null is returned and no request is made.
                if (idList.isNotEmpty()) {
                    // The success handler receives the same carPrefs instance that produced the id
                    // list, along with the token.
                    return objectInteractor.subscribePush(
                        idList, token, CommonUtils.getDeviceName()
                    )
                        .doOnSuccess(
                            FcmTokenRegisteredMarker(
                                token,
                                carPrefs,
                                preferenceStorage,
                                objectInteractor
                            )
                        )
                }
            }

            return null
        }
    }
}
