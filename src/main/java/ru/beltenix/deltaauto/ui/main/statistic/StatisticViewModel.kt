/*
 * Loads one month of driving summary for the chosen car and splits its violations into four counts
 * for the statistic screen. Choosing a tab or changing the car computes that month's bounds and
 * starts one request. Starting a request disposes the previous one, so an older, slower response
 * cannot overwrite newer data. Results arrive on the main thread, and a failure posts null, which
 * clears every derived value. The onboarding part moves a step counter on a CurrentScreen value
 * and stores a preference once it has been viewed.
 */
package ru.beltenix.deltaauto.ui.main.statistic

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.deltaauto.utils.SingleLiveData
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.model.CurrentScreen
import ru.beltenix.model.OnBoardStatus
import ru.beltenix.model.response.SummaryByIdDetail
import ru.beltenix.model.response.Violation

/** View Model for Statistic Fragment: the chosen car's driving summary for one month. */
class StatisticViewModel @Inject constructor(
    private val objectInteractor: ObjectInteractor,
    private val preferenceStorage: PreferenceStorage,
    private val context: Context
) : BaseViewModel() {

    /**
     * Starts as the stored chosen car; while the id is empty, selectTab records the tab but loads
     * nothing.
     */
    private var objectId: String = preferenceStorage.carPrefs.chosenCarId
    /**
     * The request in flight, kept so the next load can dispose it.
     */
    private var request: Disposable? = null

    /**
     * Starts on the current month; nothing loads until selectTab is called, or setObjectId with a
     * different id.
     */
    private val _selectedTab = MutableLiveData<StatisticTab>(StatisticTab.CURRENT)
    val selectedTab: LiveData<StatisticTab>
        get() = _selectedTab

    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean>
        get() = _progressVisibility

    private val _statisticData = MutableLiveData<SummaryByIdDetail?>()
    val statisticData: LiveData<SummaryByIdDetail?>
        get() = _statisticData

    // Violations of each kind in the month
    private val _speedOver = MutableLiveData<Int?>()
    val speedOver: LiveData<Int?>
        get() = _speedOver

    private val _speedUp = MutableLiveData<Int?>()
    val speedUp: LiveData<Int?>
        get() = _speedUp

    private val _turn = MutableLiveData<Int?>()
    val turn: LiveData<Int?>
        get() = _turn

    private val _slowdown = MutableLiveData<Int?>()
    val slowdown: LiveData<Int?>
        get() = _slowdown

    // Number shown instead of the icon
    private val _speedOverValueShow = MutableLiveData<Boolean?>(false)
    val speedOverValueShow: LiveData<Boolean?>
        get() = _speedOverValueShow

    private val _speedUpValueShow = MutableLiveData<Boolean?>(false)
    val speedUpValueShow: LiveData<Boolean?>
        get() = _speedUpValueShow

    private val _turnValueShow = MutableLiveData<Boolean?>(false)
    val turnValueShow: LiveData<Boolean?>
        get() = _turnValueShow

    private val _slowdownValueShow = MutableLiveData<Boolean?>(false)
    val slowdownValueShow: LiveData<Boolean?>
        get() = _slowdownValueShow

    fun speedOverValueShow(show: Boolean) { _speedOverValueShow.value = show }

    fun speedUpValueShow(show: Boolean) { _speedUpValueShow.value = show }

    fun turnValueShow(show: Boolean) { _turnValueShow.value = show }

    fun slowdownValueShow(show: Boolean) { _slowdownValueShow.value = show }

    fun setObjectId(id: String) {
        // The same id does nothing; a new id reloads the month of the tab already selected.
        if (id == objectId) return
        objectId = id
        _selectedTab.value?.let { selectTab(it) }
    }

    fun selectTab(tab: StatisticTab) {
        _selectedTab.value = tab
        // The tab is recorded even without a car, so it is still right when an id arrives through
        // setObjectId.
        if (objectId.isEmpty()) return

        val from = Calendar.getInstance().apply {
            // Months are subtracted before the day is set to 1, so starting on the 31st is fine.
            // Example: in March with PREV, from is 1 February 00:00:00.000 and to is the last day
            // of February at 23:59:59.999.
            add(Calendar.MONTH, -tab.monthOffset)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // The clone leaves from unchanged; adding one month, then subtracting 1 ms, gives the last
        // instant of the same month.
        val to = (from.clone() as Calendar).apply {
            add(Calendar.MONTH, 1)
            add(Calendar.MILLISECOND, -1)
        }
        loadSummary(objectId, from.time, to.time)
    }

    private fun loadSummary(id: String, from: Date, to: Date) {
        // Disposes the previous request so only the latest tab's or car's answer is posted.
        request?.dispose()
        request = objectInteractor.getSummaryById(id, from, to)
            .observeOn(AndroidSchedulers.mainThread())
            .onProgress { _progressVisibility.postValue(it) }
            .subscribe(
                { postSummary(it) },
                {
                    // A failure appears as empty data rather than as a separate error state.
                    it.printStackTrace()
                    postSummary(null)
                }
            )
            .addTo(compositeDisposable)
    }

    /**
     * Uses value rather than postValue, so it must run on the main thread, which observeOn above
     * ensures.
     */
    private fun postSummary(data: SummaryByIdDetail?) {
        _statisticData.value = data
        // With null data every count becomes null, not 0.
        val violations = data?.violations
        // Names are matched by fragment, ignoring case; a violation whose name holds fragments of
        // two kinds counts toward both.
        _speedOver.value = violations?.valueOf("скорост", "превыш")
        _speedUp.value = violations?.valueOf("ускор", "разгон")
        _turn.value = violations?.valueOf("поворот")
        _slowdown.value = violations?.valueOf("тормож")
    }

    // Number of the month's violations whose name holds one of the keys; 0 when there is none
    private fun List<Violation>.valueOf(vararg keys: String): Int =
        count { v -> keys.any { v.name?.contains(it, true) == true } }

    // FOR ONBOARD

    val onBoardShow = SingleLiveData<Boolean>()

    /**
     * currentNumber is changed on the value held here, which starts as CurrentScreen.STATISTIC.
     */
    var onBoardScreen = CurrentScreen.STATISTIC

    fun isShowOnBoard(): Boolean =
        preferenceStorage.startApp == 2 && preferenceStorage.statisticOnBoard != OnBoardStatus.VIEWED

    /**
     * Only ever posts true; when onboarding should stay hidden, nothing is posted.
     */
    fun checkShowOnBoard() {
        if (isShowOnBoard()) {
            onBoardShow.postValue(true)
        }
    }

    fun onBoardIsViewed() {
        // Resets the step, so a later showing starts from the first one.
        onBoardScreen.currentNumber = 0
        preferenceStorage.statisticOnBoard = OnBoardStatus.VIEWED
    }

    fun checkToLeft() {
        // At step 0 the step stays at 0.
        if (onBoardScreen.currentNumber > 0) {
            onBoardScreen.currentNumber -= 1
        }
    }

    fun checkToRight() {
        // Stops at totalScreens - 1; with 4 screens the step never goes above 3.
        if (onBoardScreen.currentNumber < onBoardScreen.totalScreens - 1) {
            onBoardScreen.currentNumber += 1
        }
    }
}
