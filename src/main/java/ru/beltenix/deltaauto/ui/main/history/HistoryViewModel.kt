/*
 * Loads the chosen car's driving history for the history screen and exposes it through LiveData:
 * the trip and event list, one track's details, its driving-style breakdown and a score. Most
 * loads pick a source in the same way. Demo mode reads bundled raw JSON. The network is used when
 * connected and the cached copy is over 60 seconds old. Otherwise the local database is read.
 * Network results are written to the database, and after a list fetch the list is read back from
 * there so the current filters apply. Refresh times live in mDataMap under string keys, and every
 * subscription is added to the shared compositeDisposable. The class also tracks a three-page
 * onboarding position.
 */
package ru.beltenix.deltaauto.ui.main.history

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import javax.inject.Inject
import kotlin.random.Random
import ru.beltenix.data.prefs.MapViewType
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.data.prefs.toCustomMapViewType
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.addDays
import ru.beltenix.deltaauto.isNetworkAvailable
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.scoreToText
import ru.beltenix.deltaauto.setDayFrom
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.deltaauto.ui.view.TypeSelected
import ru.beltenix.deltaauto.utils.SingleLiveData
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.model.CurrentScreen
import ru.beltenix.model.OnBoardStatus
import ru.beltenix.model.database.HistoryItem
import ru.beltenix.model.database.HistoryType
import ru.beltenix.model.response.DetailedTrackObject
import ru.beltenix.model.response.StyleListObject
import ru.beltenix.model.response.TrackListItem
import ru.beltenix.model.response.TrackListObject

/** View Model for History Fragment */
class HistoryViewModel
/**
 * The context is used for the network check and for opening raw resources in demo mode.
 */
@Inject
constructor(
        private val objectInteractor: ObjectInteractor,
        private val preferenceStorage: PreferenceStorage,
        private val context: Context
) : BaseViewModel() {

    // UPDATE DATA
    private val mDataMap = LinkedHashMap<String, Date>()
    // Bounds of the last list request, kept so selectFilter can repeat it. Both stay null until
    // getListItems runs once.
    private var lastFrom: Date? = null
    private var lastTo: Date? = null

    // Recomputed from preferences on every read, so a provider change shows on the next access.
    val mapType: MapViewType
        get() = preferenceStorage.mapProvider.toCustomMapViewType()

    // Data older than 60 seconds is loaded again
    private fun shouldRefresh(strKey: String): Boolean {
        // A key that has never been stored counts as stale, so the first request for any key goes
        // to the network when one is available.
        val oldDate = mDataMap[strKey]
        return oldDate == null || CommonUtils.getSecondDiff(Date(), oldDate) > 60
    }

    // Stores the current time under the key, which turns later shouldRefresh calls for that key
    // into database reads for the next 60 seconds.
    private fun setRefresh(strKey: String) {
        mDataMap[strKey] = Date()
    }

    // Written only by getListItemsNetwork, so these hold the last range fetched from the network,
    // not the last range requested.
    var localfrom: Date = Date()
    var localto: Date = Date()

    // FOR ONBOARD START

    var isShowOnBoard: Boolean =
            preferenceStorage.startApp == 2 &&
                    preferenceStorage.historyOnBoard != OnBoardStatus.VIEWED

    // Posted by checkShowOnBoard when the history onboarding has not been viewed on the start mode
    // with value 2.
    val onBoardShow = SingleLiveData<Boolean>()

    var onBoardScreen = CurrentScreen.HISTORY

    // Repeats the same test as isShowOnBoard, but reads the preferences at call time instead of at
    // construction.
    fun checkShowOnBoard() {
        if (preferenceStorage.startApp == 2 &&
                        preferenceStorage.historyOnBoard != OnBoardStatus.VIEWED
        ) {
            onBoardShow.postValue(true)
        }
    }

    fun onBoardIsViewed() {
        // Resets the page index so the onboarding would start from the first page if shown again.
        onBoardScreen.currentNumber = 0
        preferenceStorage.historyOnBoard = OnBoardStatus.VIEWED
    }

    fun checkToLeft() {
        // Together with checkToRight, this keeps currentNumber within 0..2. Stepping left at page
        // 0 leaves it at 0.
        if (onBoardScreen.currentNumber > 0) {
            onBoardScreen.currentNumber -= 1
        }
    }

    fun checkToRight() {
        // At page 2 a further right step is ignored, so the onboarding has three pages, indexed 0,
        // 1 and 2.
        if (onBoardScreen.currentNumber < 2) {
            onBoardScreen.currentNumber += 1
        }
    }

    // FOR ONBOARD END

    // FOR DEMO MODE

    private val _isDemoMode = MutableLiveData<Boolean>()
    val isDemoMode: LiveData<Boolean>
        get() = _isDemoMode

    // FILTERS

    private var mFilters = TypeSelected()

    // HISTORY

    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean>
        get() = _progressVisibility

    // Spinner for the track-detail map. It is driven by the track-detail loads, and the demo score
    // branch also clears it.
    private val _progressMapVisibility = MutableLiveData<Boolean>()
    val progressMapVisibility: LiveData<Boolean>
        get() = _progressMapVisibility

    // Spinner for the driving-style dialog, driven only by getListStyleDetailNetwork.
    private val _progressMapDialogVisibility = MutableLiveData<Boolean>()
    val progressMapDialogVisibility: LiveData<Boolean>
        get() = _progressMapDialogVisibility

    private val _drivingScore = MutableLiveData<String>()
    val drivingScore: LiveData<String>
        get() = _drivingScore

    private val _listItems = MutableLiveData<List<HistoryItem>>()
    val listItems: LiveData<List<HistoryItem>>
        get() = _listItems

    private val _detailedTrackObject = MutableLiveData<DetailedTrackObject>()
    val detailedTrackObject: LiveData<DetailedTrackObject>
        get() = _detailedTrackObject

    private val _detailedStyleObject = MutableLiveData<List<StyleListObject>>()
    val detailedStyleObject: LiveData<List<StyleListObject>>
        get() = _detailedStyleObject
    // Handle to the latest style-detail request. It is kept so a new request can cancel the
    // previous one.
    private var styleDetailRequest: Disposable? = null

    private val _uiData = MutableLiveData<HistoryFragmentUIData?>()
    val uiData: LiveData<HistoryFragmentUIData?>
        get() = _uiData

    val dataUI = HistoryFragmentUIData()

    // Publishes the initial UI data holder, removes old history for the current car, and starts
    // demo mode as off.
    init {

        val id = preferenceStorage.carPrefs.chosenCarId
        _uiData.value = dataUI

        // Errors here are only logged. Note that a later network list load clears
        // compositeDisposable, which also cancels this cleanup if it is still running.
        objectInteractor
            .cleanHistoryOld(id)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { it.printStackTrace() }
            .subscribe({}, { it.printStackTrace() })
            .addTo(compositeDisposable)

        _isDemoMode.value = false
    }

    // Chooses the list source. Demo mode always uses raw files. Otherwise the network is used only
    // if connected and this car and range were not fetched in the last 60 seconds. Any other case
    // reads the database.
    fun getListItems(from: Date, to: Date) {
        val isNetworkAvailable = context.isNetworkAvailable(preferenceStorage)
        lastFrom = from
        lastTo = to
        val id = preferenceStorage.carPrefs.chosenCarId

        if (preferenceStorage.demoMode) {
            getListItemsFromRaw(id, from, to)
        } else {
            // The key is built by string concatenation of the car id and Date.toString values, for
            // example "list" + id + both date strings. getListItemsNetwork builds the identical
            // key, so the two match.
            if (isNetworkAvailable && shouldRefresh("list" + id + from + to)) {
                getListItemsNetwork(id, from, to)
            } else {
                getListItemsDb(id, from, to)
            }
        }
    }

    // The filters are not part of the cache key. A filter change within 60 seconds of a fetch
    // therefore reads from the database, which applies mFilters itself.
    fun selectFilter(sel: TypeSelected) {
        mFilters = sel
        // Before the first getListItems call, only the filter is stored and nothing is loaded.
        if (lastFrom != null && lastTo != null) getListItems(lastFrom!!, lastTo!!)
    }

    // Loads the driving-style breakdown for a track's time span into detailedStyleObject. Demo
    // mode uses the raw file named by demoDrivingStyle. Otherwise the network is called and the
    // result is also saved to the database.
    fun getListStyleDetailNetwork(item: DetailedTrackObject) {
        val id = preferenceStorage.carPrefs.chosenCarId

        // CompositeDisposable.remove also disposes the removed item, so a slower earlier request
        // cannot overwrite a newer result.
        styleDetailRequest?.let { compositeDisposable.remove(it) }

        if (preferenceStorage.demoMode) {
            styleDetailRequest = getRxDrivingStyleDetailFromRaw(item)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onProgress { _progressMapDialogVisibility.postValue(it) }
                    .subscribe({ res -> _detailedStyleObject.postValue(res) }, {})
                    .addTo(compositeDisposable)
        } else {
            // Unlike the list and track loads, this branch has no database fallback and no
            // freshness check; it always calls the network.
            styleDetailRequest = objectInteractor
                    .getDrivingStyleDetailPerPeriod(id, item.timeBegin, item.timeEnd)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        it.printStackTrace()
                    }
                    .onProgress { _progressMapDialogVisibility.postValue(it) }
                    .subscribe({ res ->
                        setRefresh("detail" + id + item.timeBegin + item.timeEnd)
                        // This stores the same "detail" key that getTrackDetail checks. A
                        // successful style fetch therefore also makes the next getTrackDetail for
                        // that span read from the database for 60 seconds.
                        _detailedStyleObject.postValue(res)
                        // The database write runs as its own subscription, so a failed insert does
                        // not affect the result already posted.
                        objectInteractor
                                .insertStyleDetailsDb(
                                        id,
                                        item.timeBegin,
                                        item.timeEnd,
                                        res
                                )
                                .subscribe({}, {})
                                .addTo(compositeDisposable)
                    }, {
                        it.printStackTrace()
                    })
                    .addTo(compositeDisposable)
        }
    }

    // getIdentifier returns 0 for an unknown or empty name, and opening resource 0 throws. That
    // exception is caught and logged, and the method returns an empty list.
    private fun getRxDrivingStyleDetailFromRaw(item: DetailedTrackObject): Single<List<StyleListObject>?> {
        val resultData = arrayListOf<StyleListObject>()
        try {
            // The file is read and parsed when this method is called, on the caller's thread. The
            // subscribeOn in the caller only moves delivery of the finished value.
            val resourceId: Int = context.resources.getIdentifier(item.demoDrivingStyle ?: "", "raw",context.packageName)
            val inputStream = context.resources.openRawResource(resourceId)
            val reader = BufferedReader(InputStreamReader(inputStream))
            try {
                var text = ""
                do {
                    val line = reader.readLine()
                    // Each line is trimmed and the lines are joined with no separator. The final
                    // null read adds an empty string before the loop ends.
                    text = text + (line ?: "").trim()
                } while (line != null)

                val style = object : TypeToken<List<StyleListObject>>() {}.type
                resultData.addAll(Gson().fromJson<List<StyleListObject>>(text, style))
            } finally {
                // Closing the reader already closes the wrapped stream. The second close is a
                // harmless repeat.
                reader.close()
                inputStream.close()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        return Single.just(resultData)
    }

    // Demo list load. It posts the list built from the raw track files and ignores errors.
    private fun getListItemsFromRaw(id: String, from: Date, to: Date) {
        getRXTracksFromRaw(id, from, to)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onProgress { _progressVisibility.postValue(it) }
                .subscribe(
                        { result ->
                            _listItems.postValue(result)
                        },
                        {})
                .addTo(compositeDisposable)
    }

    // Builds demo history from two bundled track lists, one for today and one for yesterday. A
    // list is included only if that moment falls inside from..to. Example: a range covering only
    // yesterday loads just the second file.
    private fun getRXTracksFromRaw(id: String, from: Date, to: Date): Single<List<HistoryItem>> {
        val today = Date()
        // This is the current time minus one day, so the range checks compare exact moments, not
        // whole days.
        val yesterday = today.addDays(-1)
        val resultData = arrayListOf<HistoryItem>()
        // TRIPS
        if (mFilters.trips) {
            // Events are never produced here. With the trips filter off, the demo list is empty.
            val resourcesList = arrayListOf<Int>()
            if (today >= from && today <= to) {
                resourcesList.add(R.raw.track_list_5_10)
            }
            if (yesterday >= from && yesterday <= to) {
                resourcesList.add(R.raw.track_list_14_10)
            }

            // A parse failure in one file is logged and skipped. Items already read from the other
            // file are kept.
            resourcesList.forEach { resourceId ->
                val inputStream = context.resources.openRawResource(resourceId)
                val reader = BufferedReader(InputStreamReader(inputStream))
                try {
                    var text = ""
                    do {
                        val line = reader.readLine()
                        text = text + (line ?: "").trim()
                    } while (line != null)

                    // Each track is dated by its demoTrack prefix. Names starting with
                    // "tracks_5_10_" get today, and every other name, including a null one, gets
                    // yesterday.
                    Gson().fromJson(text, TrackListObject::class.java).tracks.forEach { li ->
                        val item =
                                HistoryItem(
                                        if (li.demoTrack?.startsWith("tracks_5_10_") == true
                                        )
                                                today
                                        else yesterday,
                                        id,
                                        null,
                                        HistoryType.Trips,
                                        track = li
                                )
                        resultData.add(item)
                    }
                } catch (ex: Throwable) {
                    ex.printStackTrace()
                } finally {
                    reader.close()
                    inputStream.close()
                }
            }
        }
        // TRIPS END
        return Single.just(resultData)
    }

    // Fetches trips and events for the range from the network and saves each set to the database.
    // When both succeed, the method marks the range fresh and reloads the list from the database
    // so the current filters apply.
    private fun getListItemsNetwork(id: String, from: Date, to: Date) {
        localfrom = from
        localto = to

        compositeDisposable.clear()
        // Each source saves its own items in doOnSuccess, tagged with its history type and the
        // requested range.
        val tracksSource =
                objectInteractor
                        .getTracksListPerPeriod(id, from, to)
                        .doOnSuccess { res ->
                            val historyItems: MutableList<HistoryItem> = ArrayList()
                            for (item in res) {
                                historyItems.add(HistoryItem.fromTrack(id, item, null))
                            }
                            objectInteractor
                                    .insertHistoryItemsDb(
                                            historyItems,
                                            id,
                                            from,
                                            to,
                                            HistoryType.Trips.value
                                    )
                                    .subscribe({}, {})
                                    .addTo(compositeDisposable)
                        }

        // Events are saved under their own history type and the same range as the trips.
        val eventSource =
                objectInteractor
                        .getEventsPerPeriod(id, from, to)
                        .doOnSuccess { result ->
                            val historyItems: MutableList<HistoryItem> = ArrayList()
                            for (item in result) {
                                historyItems.add(HistoryItem.fromEvent(id, item))
                            }
                            objectInteractor
                                    .insertHistoryItemsDb(
                                            historyItems,
                                            id,
                                            from,
                                            to,
                                            HistoryType.Events.value
                                    )
                                    .subscribe({}, {})
                                    .addTo(compositeDisposable)
                        }

        // Merging two Singles completes only after both succeed, so the refresh mark and database
        // reload run only when trips and events were both fetched. If either fails, listItems gets
        // null.
        Single.merge(tracksSource, eventSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onProgress { _progressVisibility.postValue(it) }
                .doOnComplete {
                    // The toString calls produce the same key that getListItems checks through
                    // implicit concatenation.
                    setRefresh("list" + id + from.toString() + to.toString())
                    // The list shown is always the filtered database view, never the raw network
                    // response.
                    getListItemsDb(id, from, to)
                }
                .subscribe({}, { error ->
                    _listItems.postValue(null)
                    error.printStackTrace()
                })
                .addTo(compositeDisposable)
    }

    // Reads cached history for the range, limited to the history types selected in mFilters, and
    // posts it.
    private fun getListItemsDb(id: String, from: Date, to: Date) {
        objectInteractor
                .getHistoryItemsDb(id, from, to, mFilters.getSelTypes())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { it.printStackTrace() }
                .onProgress { _progressVisibility.postValue(it) }
                .subscribe(
                        { res -> _listItems.postValue(res) },
                        { it.printStackTrace() })
                .addTo(compositeDisposable)
    }

    // Loads one track's full details into detailedTrackObject. Demo mode uses the raw file named
    // by demoTrack. Otherwise it uses the same network-or-database choice as the list, under a
    // "detail" key.
    fun getTrackDetail(item: TrackListItem) {
        val id = preferenceStorage.carPrefs.chosenCarId
        val isNetworkAvailable = context.isNetworkAvailable(preferenceStorage)

        // DEMO MODE
        if (preferenceStorage.demoMode) {
            // In demo mode an item with no demoTrack matches neither branch, so nothing is loaded
            // and no value is posted.
            if (!item.demoTrack.isNullOrEmpty()) {
                getTrackDetailFromRaw(item)
                return
            }
        }

        // NETWORK MODE
        if (!preferenceStorage.demoMode) {
            // The key concatenates the Date objects directly. getTrackDetailNetwork builds the
            // same string with toString.
            if (isNetworkAvailable &&
                            shouldRefresh("detail" + id + item.timeBegin + item.timeEnd)) {
                getTrackDetailNetwork(id, item.timeBegin, item.timeEnd)
            } else {
                getTrackDetailDb(id, item.timeBegin, item.timeEnd)
            }
        }
    }

    // Demo detail load. The driving score is random because demo mode has no real rating.
    private fun getTrackDetailFromRaw(item: TrackListItem) {
        getRXTrackDetailFromRaw(item)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onProgress { _progressMapVisibility.postValue(it) }
                .subscribe(
                        { res ->
                            _detailedTrackObject.postValue(res)
                            // Random.nextDouble(2.0, 6.0) gives a value from 2.0 up to but not
                            // including 6.0, which scoreToText turns into the displayed score.
                            _drivingScore.postValue(
                                    Random
                                            .nextDouble(2.0, 6.0)
                                            .scoreToText()
                            )
                        },
                        { _drivingScore.postValue("-") }
                )
                .addTo(compositeDisposable)
    }

    // Parses the raw detail file named by demoTrack, then rebases its begin and end with
    // setDayFrom against the list item's timeBegin. This lines the demo detail up with the date
    // shown in the list.
    private fun getRXTrackDetailFromRaw(item: TrackListItem): Single<DetailedTrackObject?> {
        var resultObject: DetailedTrackObject? = null

        try {
            val resourceId: Int = context.resources.getIdentifier(item.demoTrack ?: "", "raw",context.packageName)
            val inputStream = context.resources.openRawResource(resourceId)
            val reader = BufferedReader(InputStreamReader(inputStream))
            try {
                var text = ""
                do {
                    val line = reader.readLine()
                    text = text + (line ?: "").trim()
                } while (line != null)
                resultObject = Gson().fromJson(text, DetailedTrackObject::class.java)
            } finally {
                reader.close()
                inputStream.close()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
        val result =
                resultObject?.copy(
                        timeBegin = resultObject.timeBegin.setDayFrom(item.timeBegin),
                        timeEnd = resultObject.timeEnd.setDayFrom(item.timeBegin)
                )
        return Single.just(result)
    }

    // Database fallback. It posts the stored details field of the saved record.
    private fun getTrackDetailDb(id: String, timeBegin: Date, timeEnd: Date) {
        objectInteractor
                .getTrackDetailsDb(id, timeBegin, timeEnd)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { it.printStackTrace() }
                .onProgress { _progressMapVisibility.postValue(it) }
                .subscribe(
                        { data -> _detailedTrackObject.postValue(data.details) },
                        { it.printStackTrace() })
                .addTo(compositeDisposable)
    }

    // Network detail load. On success it marks the span fresh, posts the result, and saves it to
    // the database.
    private fun getTrackDetailNetwork(id: String, timeBegin: Date, timeEnd: Date) {
        objectInteractor
                .getTrackDetailPerPeriod(id, timeBegin, timeEnd)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { it.printStackTrace() }
                .onProgress { _progressMapVisibility.postValue(it) }
                .subscribe(
                        { res ->
                            setRefresh("detail" + id + timeBegin.toString() + timeEnd
                                .toString()
                            )
                            _detailedTrackObject.postValue(res)
                            objectInteractor
                                    .insertTrackDetailsDb(id, res)
                                    .subscribe({}, {})
                                    .addTo(compositeDisposable)
                        },
                        { it.printStackTrace() })
                .addTo(compositeDisposable)
    }

    // DRIVING STYLE

    fun getDrivingScore(timeBegin: Date, timeEnd: Date) {
        // Outside demo mode the rank comes from the network for the given span. On error, "-" is
        // posted from doOnError before the error is logged.
        if (!preferenceStorage.demoMode) {
            val id = preferenceStorage.carPrefs.chosenCarId
            objectInteractor
                    .getDrivingStylePerPeriod(id, timeBegin, timeEnd)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { _drivingScore.postValue("-") }
                    .subscribe({ style -> _drivingScore.postValue(style.rank) },
                            { it.printStackTrace() })
                    .addTo(compositeDisposable)
        } else {
            // The demo branch clears both spinners directly because no request runs here to drive
            // them.
            _progressMapVisibility.postValue(false)
            _progressVisibility.postValue(false)
            _drivingScore.postValue(Random.nextDouble(2.0, 6.0).scoreToText())
        }
    }
}
