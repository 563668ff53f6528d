/*
 * Backs the vehicle location screen by polling the chosen car's data every 15 seconds from
 * construction, fetching the car once on demand together with its address, and gathering detailed
 * tracks for a date range. Each ObjectInteractor call feeds a private MutableLiveData that is
 * exposed as read-only LiveData. An HTTP 401 on either car fetch posts an Event to navigateToAuth.
 * Every subscription is added to compositeDisposable. Onboarding state is read from and written to
 * PreferenceStorage, and onBoardScreen.currentNumber is paged between 0 and 2.
 */
package ru.beltenix.deltaauto.ui.main.location

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.Date
import javax.inject.Inject
import retrofit2.HttpException
import ru.beltenix.data.Event
import ru.beltenix.data.prefs.MapViewType
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.data.prefs.toCustomMapViewType
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.deltaauto.utils.SingleLiveData
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.model.CurrentScreen
import ru.beltenix.model.OnBoardStatus
import ru.beltenix.model.response.DetailedTrackObject
import ru.beltenix.model.response.ObjectData

class LocationViewModel @Inject constructor(
    private val objectInteractor: ObjectInteractor,
    private val preferenceStorage: PreferenceStorage
) : BaseViewModel() {

    companion object {

        /**
         * This is the delay before each poll request, counted from when the previous request
         * finished, so a response is followed by a 15-second pause.
         */
        private const val INTERVAL_OBJECT_LOCATION_UPDATE =
            15000L // интервал обновления данных о местоположении объекта (в миллисекундах)
    }

    /**
     * Set to true only in startObjectLocationUpdate; the delayed task checks it before each
     * request, and a false value ends the polling chain.
     */
    private var allowedObjectLocationUpdate =
        false // переменная-флаг для контроля получения данных о местоположении объекта

    private val _isDemoMode = MutableLiveData<Boolean>()
    val isDemoMode: LiveData<Boolean>
        get() = _isDemoMode

    private val _objectData = MutableLiveData<ObjectData?>()
    val objectData: LiveData<ObjectData?>
        get() = _objectData

    private val _boardAddress = MutableLiveData<String?>()
    val boardAddress: LiveData<String?>
        get() = _boardAddress

    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean>
        get() = _progressVisibility

    private val _searchingState = MutableLiveData<Boolean>()
    val searchingState: LiveData<Boolean>
        get() = _searchingState

    private val _detailedTrackObject = MutableLiveData<List<DetailedTrackObject>?>()
    val detailedTrackObject: LiveData<List<DetailedTrackObject>?>
        get() = _detailedTrackObject

    private val _navigateToAuth = MutableLiveData<Event<Unit>>()
    val navigateToAuth: LiveData<Event<Unit>>
        get() = _navigateToAuth

    private val _uiData = MutableLiveData<LocationUIData>()
    val uiData: LiveData<LocationUIData>
        get() = _uiData

    /**
     * A single mutable instance; onPressTrackButton changes it in place and posts the same
     * reference again.
     */
    val dataUI = LocationUIData()

    init {
        // Read once at construction, so later changes to demoMode in storage are not reflected
        // here.
        _isDemoMode.value = preferenceStorage.demoMode
        startObjectLocationUpdate()
    }


    // UI Data

    fun onPressTrackButton() {
        dataUI.trackButtonActive = !dataUI.trackButtonActive
        _uiData.value = dataUI
    }

    val onBoardShow = SingleLiveData<Boolean>()

    var onBoardScreen = CurrentScreen.MAP

    /**
     * Evaluated once at construction with the same condition that checkShowOnBoard tests on each
     * call.
     */
    var isShowOnBoard: Boolean =
        preferenceStorage.startApp == 2 && preferenceStorage.mapOnBoard != OnBoardStatus.VIEWED

    fun getMapType(): MapViewType {
        return preferenceStorage.mapProvider.toCustomMapViewType()
    }

    fun findObject() {
        val chosenCarId = preferenceStorage.carPrefs.chosenCarId
        // With no car chosen, nothing is requested and no LiveData changes.
        if (chosenCarId.isNotEmpty()) {
            objectInteractor.getObjectById(chosenCarId)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapMaybe {
                    // Car data is published before the address lookup. Without objectPoint the
                    // Maybe completes empty, so doOnSuccess does not run and boardAddress keeps
                    // its previous value.
                    _objectData.postValue(it)

                    it.objectPoint?.let { coord ->
                        return@flatMapMaybe objectInteractor.getAddressByCoord(coord).toMaybe()
                    }
                    Maybe.empty<String>()
                }
                .doOnSuccess { _boardAddress.postValue(it) }
                .onProgress {
                    // searchingState receives the Boolean that onProgress passes to this callback.
                    _searchingState.postValue(it)
                }.subscribe(
                    {},
                    {
                        // Only HTTP 401 Unauthorized triggers navigation to auth; any other error
                        // is just printed.
                        if (it is HttpException && it.code() == 401) {
                            _navigateToAuth.value = Event(Unit)
                        }
                        it.printStackTrace()
                    }
                )
                .addTo(compositeDisposable)
        }
    }

    // starts periodic update of object location data
    private fun startObjectLocationUpdate() {
        // Guards against a second init-style call starting a parallel polling chain.
        if (allowedObjectLocationUpdate) return // return if already updating
        allowedObjectLocationUpdate = true
        updateObjectLocation()
    }

    private fun updateObjectLocation() {
        // The no-argument Handler posts to the looper of the calling thread, which for the first
        // call is the thread constructing this ViewModel.
        Handler().postDelayed({
            // Read on each tick, so choosing another car takes effect at the next poll.
            val chosenCarId = preferenceStorage.carPrefs.chosenCarId
            if (allowedObjectLocationUpdate) {
                // doAfterTerminate reschedules after both success and error, so requests never
                // overlap and a failure does not stop polling.
                objectInteractor.getObjectById(chosenCarId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate { updateObjectLocation() }
                    .subscribe(
                        { result ->
                            _objectData.postValue(result)
                        },
                        {
                            if (it is HttpException && it.code() == 401) {
                                _navigateToAuth.value = Event(Unit)
                            }
                            it.printStackTrace()
                        }
                    )
                    .addTo(compositeDisposable)
            }
        }, INTERVAL_OBJECT_LOCATION_UPDATE)
    }

    //    Get Objects details list from Api
    fun getTracksDetail(from: Date, to: Date) {
        val carId = preferenceStorage.carPrefs.chosenCarId
        val tracks = ArrayList<DetailedTrackObject>()
        // Fetches the tracks in the period, then requests the details of every track concurrently
        // through flatMap.
        objectInteractor.getTracksListPerPeriod(carId, from, to)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .toObservable()
            .flatMapIterable { list -> list }
            .flatMap {
                // A failed detail request becomes empty, so that track is simply missing from the
                // result.
                objectInteractor.getTrackDetailPerPeriod(
                    carId,
                    it.timeBegin,
                    it.timeEnd
                ).toObservable().onErrorResumeNext(Observable.empty<DetailedTrackObject>())
            }
            .doOnEach { notification -> notification.value?.let { tracks.add(it) } }
            .doOnComplete { _detailedTrackObject.postValue(tracks.toList().sortedBy { it.timeEnd.time }) }
            .onProgress {
                _progressVisibility.postValue(it)
            }
            .subscribe(
                {},
                {
                    // Reached when the period list request fails, because detail errors were
                    // already dropped; observers receive null instead of a list.
                    _detailedTrackObject.postValue(null)
                    it.printStackTrace()
                }
            )
            .addTo(compositeDisposable)
    }

//    Onboard

    fun checkShowOnBoard() {
        if (preferenceStorage.startApp == 2 &&
            preferenceStorage.mapOnBoard != OnBoardStatus.VIEWED
        ) {
            // Posts only true; when the condition fails, nothing is emitted.
            onBoardShow.postValue(true)
        }
    }

    fun onBoardIsViewed() {
        // Resets paging to the first screen and marks onboarding viewed, so later checkShowOnBoard
        // calls emit nothing.
        onBoardScreen.currentNumber = 0
        preferenceStorage.mapOnBoard = OnBoardStatus.VIEWED

    }

    fun checkToLeft() {
        // Keeps the page index from going below 0.
        if (onBoardScreen.currentNumber > 0) {
            onBoardScreen.currentNumber -= 1
        }
    }

    fun checkToRight() {
        // Caps the index at 2, giving three pages, 0 through 2.
        if (onBoardScreen.currentNumber < 2) {
            onBoardScreen.currentNumber += 1
        }
    }


}
