/*
 * Loads a car's autorun and comfort settings, shows them as LiveData for the auto-start screen,
 * and writes each user edit back to the server. init fetches both once per instance, stores the
 * autorun response in setting and unpacks it into 0-based list indexes and a local time. Each
 * setter does nothing until setting is loaded and ignores a repeated value; otherwise it rebuilds
 * setting with copy and calls sendAutoRun, which posts the whole object. A failed load or save
 * reaches the screen through error as LOAD or SAVE.
 */
package ru.beltenix.deltaauto.ui.main.auto_start_options

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import javax.inject.Inject
import ru.beltenix.data.Event
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.model.response.GetAutorunObject
import ru.beltenix.model.response.GetComfortObject
import ru.beltenix.model.response.SettingsOffTimeout
import ru.beltenix.model.response.SettingsOnDays
import ru.beltenix.model.response.SettingsOnVoltage

/**
 * context is used only during construction to read the string arrays and is not kept as a field.
 */
class AutoStartOptionsViewModel @Inject constructor(
    private val objectInteractor: ObjectInteractor,
    private val preferenceStorage: PreferenceStorage,
    context: Context
) : BaseViewModel() {
    /**
     * Read once at construction for the zone offset, so the offset stays fixed for the life of
     * this instance even if summer time changes meanwhile.
     */
    private val calendar = Calendar.getInstance()

    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean> = _progressVisibility

    private val _error = MutableLiveData<Event<AutoStartOptionsAction>>()
    val error: LiveData<Event<AutoStartOptionsAction>> = _error

    internal lateinit var comfort: GetComfortObject
    /**
     * Working copy of the server's autorun object. Every setter replaces it with an edited copy
     * that sendAutoRun posts, so edits take effect only after it has been loaded.
     */
    internal lateinit var setting: GetAutorunObject
    val isDemoMode = preferenceStorage.demoMode

    /**
     * Position in this list is the server timeoutEnum minus 1: a server value of 2 is index 1.
     */
    val mTimeoutEnums = context.resources.getStringArray(R.array.timeout_enum).toList()
    private val _settingTimeout = MutableLiveData<Int>()
    val settingTimeout: LiveData<Int> = _settingTimeout
    /**
     * A null value or an index outside the list gives an empty name.
     */
    val settingTimeoutName: LiveData<String> = Transformations.map(_settingTimeout) { timeoutIndex ->
        timeoutIndex?.let {  mTimeoutEnums.getOrNull(timeoutIndex) }.orEmpty()
    }

    private val _settingOnDaysIsOn = MutableLiveData<Boolean>()
    val settingOnDaysIsOn: LiveData<Boolean> = _settingOnDaysIsOn
    /**
     * Held in local time, while setting keeps the UTC equivalent; null means no time has been
     * chosen yet.
     */
    private val _settingOnDaysTime = MutableLiveData<Pair<Int, Int>?>()
    val settingOnDaysTime: LiveData<Pair<Int, Int>?> = _settingOnDaysTime
    val settingOnDaysTimeName: LiveData<String> =
        Transformations.map(_settingOnDaysTime, OnDaysTimeNameFormatter)

    private val mDayEnum = context.resources.getStringArray(R.array.days)
    private val timeZoneHourOffset: Int
    private val timeZoneMinuteOffset: Int
    init {
        // local time zone offset from UTC now (summer time included), split into whole hours and remaining minutes
        val timeZone = calendar.timeZone
        // Example: a zone at UTC-3:30 gives -12600000 ms, so -3.5 hours, an hour offset of -3 and
        // a minute offset of -30; both carry the sign, which shifted relies on when it sums them.
        timeZone.getOffset(calendar.timeInMillis).toFloat().div(3600000).also { offset ->
            timeZoneHourOffset = offset.toInt()
            timeZoneMinuteOffset = (60 * (offset - timeZoneHourOffset)).toInt()
        }
    }

    // the time moved by the zone offset ([sign] -1: local to UTC, 1: UTC to local), kept within a day
    private fun shifted(time: Pair<Int, Int>?, sign: Int) = time?.let { (hour, minute) ->
        Math.floorMod(hour * 60 + minute + sign * (timeZoneHourOffset * 60 + timeZoneMinuteOffset), 24 * 60).let { Pair(it / 60, it % 60) }
    }

    private val _settingOnDays = MutableLiveData<List<Int>?>()
    val settingOnDays: LiveData<List<Int>?> = _settingOnDays
    /**
     * Day numbers are 1-based: 1 maps to the first name in R.array.days. Numbers outside the array
     * are dropped, a null list gives a null name and an empty list an empty string.
     */
    val settingOnDaysName: LiveData<String?> = Transformations.map(_settingOnDays) { intArray ->
        intArray?.run {
            mutableListOf<String>().apply {
                intArray.forEach { dayIndex ->
                    val dayName: String? = mDayEnum.getOrNull(dayIndex - 1)
                    if (dayName != null) add(dayName)
                }
            }.joinToString(", ")
        }
    }

    /**
     * As with timeouts, the index here is the server voltageEnum minus 1.
     */
    val mVoltageEnums = context.resources.getStringArray(R.array.voltage_enum).toList()

    private val _settingsOnVoltageIsOn = MutableLiveData<Boolean>()
    val settingsOnVoltageIsOn: LiveData<Boolean> = _settingsOnVoltageIsOn
    private val _settingsOnVoltage = MutableLiveData<Int>()
    val settingsOnVoltage: LiveData<Int> = _settingsOnVoltage
    val settingsOnVoltageName: LiveData<String> = Transformations.map(_settingsOnVoltage) { voltageIndex ->
        voltageIndex?.let { mVoltageEnums.getOrNull(voltageIndex) }.orEmpty()
    }

    /**
     * The comfort fields start hidden, off and with resource 0 until getComfort succeeds.
     */
    private val _settingComfortVisible = MutableLiveData(false)
    val settingComfortVisible: LiveData<Boolean> = _settingComfortVisible
    private val _settingComfortIsOn = MutableLiveData(false)
    val settingComfortIsOn: LiveData<Boolean> = _settingComfortIsOn
    private val _settingComfort = MutableLiveData(0)
    val settingComfort: LiveData<Int> = _settingComfort

    fun settingTimeout(timeOutEnumIndex: Int) {
        // The equality check means choosing the current index again sends nothing.
        if (::setting.isInitialized && _settingTimeout.value != timeOutEnumIndex) {
            _settingTimeout.value = timeOutEnumIndex
            // Choosing a timeout turns on both the whole autorun and the timeout entry, creating
            // the entry if the server sent none; index 3 is sent as timeoutEnum 4.
            setting = setting.copy(
                isOn = true,
                settingsOffTimeout = setting.settingsOffTimeout?.copy(
                    isOn = true,
                    timeoutEnum = timeOutEnumIndex + 1
                ) ?: SettingsOffTimeout(
                    isOn = true,
                    timeoutEnum = timeOutEnumIndex + 1
                )
            )
            sendAutoRun()
        }
    }

    fun settingOnDaysIsOn(isOn: Boolean) {
        // Before loading, only the LiveData at the end is updated and nothing is sent.
        if (::setting.isInitialized && _settingOnDaysIsOn.value != isOn) {
            // Converted before the else branch clears the local time. Example: local 01:30 with a
            // +3:00 offset gives floorMod(90 - 180, 1440) = 1350, which is 22:30 UTC.
            val utcTime = shifted(_settingOnDaysTime.value, -1)
            // The overall flag stays on while any other condition is on, so switching days off
            // does not disable autorun along with them.
            setting = setting.copy(
                isOn = isOn ||
                        setting.settingsOffDegress?.isOn == true ||
                        setting.settingsOffTimeout?.isOn == true ||
                        setting.settingsOnDegress?.isOn == true ||
                        setting.settingsOnVoltage?.isOn == true,
                settingsOnDays1 = if (isOn) {
                    // Switching on only edits an existing days entry; if there is none, the entry
                    // stays null until a time or days are set.
                    setting.settingsOnDays1?.copy(
                        isOn = isOn,
                        hour = utcTime?.first,
                        minute = utcTime?.second,
                        days = _settingOnDays.value ?: listOf()
                    )
                } else {
                    // Switching off clears the local time and the day list as well as the entry.
                    _settingOnDaysTime.value = null
                    _settingOnDays.value = null
                    null
                }
            )
            // Switching on without a chosen time sends nothing; switching off always sends,
            // because the time was just cleared.
            if (_settingOnDaysTime.value != null || !isOn) sendAutoRun()
        }
        // Updated whether or not setting was loaded or changed.
        _settingOnDaysIsOn.value = isOn
    }

    fun setOnDaysTime(hour: Int, minute: Int) {
        val value = Pair(hour, minute)
        // Pair equality compares hour and minute, so picking the same time again sends nothing.
        if (::setting.isInitialized && _settingOnDaysTime.value != value) {
            _settingOnDaysTime.value = value
            val utcTime = shifted(value, -1)
            // The days entry is created when missing; a new entry gets an empty day list if no
            // days are chosen yet.
            setting = setting.copy(
                isOn = true,
                settingsOnDays1 = setting.settingsOnDays1?.copy(
                    isOn = true,
                    hour = utcTime?.first,
                    minute = utcTime?.second,
                    days = _settingOnDays.value
                ) ?: SettingsOnDays(
                    isOn = true,
                    hour = utcTime?.first,
                    minute = utcTime?.second,
                    days = _settingOnDays.value ?: listOf()
                )
            )
            sendAutoRun()
        }
    }

    fun settingOnDays(value: List<Int>) {
        if (::setting.isInitialized && _settingOnDays.value != value) {
            _settingOnDays.value = value
            // Replacing the days keeps the current time, converted to UTC; with no time chosen,
            // hour and minute go out as null.
            val utcTime = shifted(_settingOnDaysTime.value, -1)
            setting = setting.copy(
                isOn = true,
                settingsOnDays1 = setting.settingsOnDays1?.copy(
                    isOn = true,
                    hour = utcTime?.first,
                    minute = utcTime?.second,
                    days = value
                ) ?: SettingsOnDays(
                    isOn = true,
                    hour = utcTime?.first,
                    minute = utcTime?.second,
                    days = value
                )
            )
            sendAutoRun()
        }
    }

    fun settingsOnVoltageIsOn(isOn: Boolean) {
        if (::setting.isInitialized) {
            // Sends only when the flag actually changes and a voltage index is known.
            if (_settingsOnVoltageIsOn.value != isOn && _settingsOnVoltage.value != null) {
                // As with days, the overall flag stays on while any other condition is on.
                setting = setting.copy(
                    isOn = isOn ||
                            setting.settingsOffDegress?.isOn == true ||
                            setting.settingsOffTimeout?.isOn == true ||
                            setting.settingsOnDays1?.isOn == true ||
                            setting.settingsOnDegress?.isOn == true,
                    settingsOnVoltage = setting.settingsOnVoltage?.copy(
                        isOn = isOn,
                        voltageEnum = _settingsOnVoltage.value?.plus(1)
                    ) ?: SettingsOnVoltage(
                        isOn = isOn,
                        voltageEnum = _settingsOnVoltage.value?.plus(1)
                    )
                )
                sendAutoRun()
            }
        }
        // Set even when nothing was sent.
        _settingsOnVoltageIsOn.value = isOn
    }
    fun settingsOnVoltage(voltageEnumIndex: Int) {
        if (::setting.isInitialized && _settingsOnVoltage.value != voltageEnumIndex) {
            _settingsOnVoltage.value = voltageEnumIndex
            // Picking a voltage turns on both the whole autorun and the voltage entry; index 0 is
            // sent as voltageEnum 1.
            setting = setting.copy(
                isOn = true,
                settingsOnVoltage = setting.settingsOnVoltage?.copy(
                    isOn = true,
                    voltageEnum = voltageEnumIndex + 1
                ) ?: SettingsOnVoltage(
                    isOn = true,
                    voltageEnum = voltageEnumIndex + 1
                )
            )
            sendAutoRun()
        }
    }

    fun init() {
        // Because of the isInitialized check, calling init again after a successful load does not
        // refetch, while after a failed load it tries again.
        if (!::setting.isInitialized) {
            objectInteractor.getAutoRun(preferenceStorage.carPrefs.chosenCarId)
                .observeOn(AndroidSchedulers.mainThread())
                .onProgress { _progressVisibility.value = it }
                .subscribe({ response ->
                    setting = response
                    // Server values of 5 or more all map to index 3, the same index as 4; 2
                    // becomes 1, and null stays null.
                    _settingTimeout.value = when(response.settingsOffTimeout?.timeoutEnum) {
                        null -> null
                        in (5..Int.MAX_VALUE) -> 3
                        else -> response.settingsOffTimeout?.timeoutEnum?.minus(1)
                    }
                    _settingOnDaysIsOn.value = response.settingsOnDays1?.isOn == true
                    // The server time is UTC and is shifted to local time. If only one of hour or
                    // minute is present, the other counts as 0; if both are missing, there is no
                    // time.
                    _settingOnDaysTime.value = response.settingsOnDays1?.let { onDays ->
                        if (onDays.hour == null && onDays.minute == null) null
                        else shifted(Pair(onDays.hour ?: 0, onDays.minute ?: 0), 1)
                    }
                    _settingOnDays.value = response.settingsOnDays1?.days?.toList()

                    _settingsOnVoltageIsOn.value = response.settingsOnVoltage?.isOn == true
                    // A missing voltage defaults to index 12.
                    _settingsOnVoltage.value = response.settingsOnVoltage?.voltageEnum?.let { voltageEnum -> voltageEnum - 1 } ?: 12
                }, {
                    // On a load failure, setting stays uninitialized, so every setter keeps doing
                    // nothing.
                    _error.value = Event(AutoStartOptionsAction.LOAD)
                }).addTo(compositeDisposable)
        }
        if (!::comfort.isInitialized) {
            objectInteractor.getComfort(preferenceStorage.carPrefs.chosenCarId)
                .observeOn(AndroidSchedulers.mainThread())
                .onProgress { _progressVisibility.value = it }
                .subscribe({ response ->
                    comfort = response
                    _settingComfortVisible.value = true
                    _settingComfortIsOn.value = comfort.isOn
                    // Mode 1 or 2 selects a string resource; any other mode gives 0.
                    _settingComfort.value = when (comfort.operationModeEnum) {
                        1 -> R.string.fragment_comfort_heating
                        2 -> R.string.fragment_comfort_ventilation
                        else -> 0
                    }
                }, {
                    // A failed comfort load sets settingComfortVisible to false instead of posting
                    // an error.
                    _settingComfortVisible.value = false
                }).addTo(compositeDisposable)
        }
    }

    fun sendAutoRun() {
        preferenceStorage.carPrefs.chosenCarId
        // Posts the whole current setting, not only the edited part. On failure, the local setting
        // keeps the edit and only a SAVE event is posted.
        objectInteractor.setAutoRun(setting)
            .observeOn(AndroidSchedulers.mainThread())
            .onProgress { _progressVisibility.value = it }
            .subscribe(IgnoreAutoRunSendResult) {
                _error.value = Event(AutoStartOptionsAction.SAVE)
            }.addTo(compositeDisposable)
    }

    /**
     * LOAD marks a failed getAutoRun and SAVE a failed setAutoRun.
     */
    enum class AutoStartOptionsAction { LOAD, SAVE }
}
