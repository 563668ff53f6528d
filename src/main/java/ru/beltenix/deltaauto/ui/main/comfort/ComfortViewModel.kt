/*
 * Loads the comfort settings of the car chosen in preferences, keeps each heating and
 * seat-ventilation switch in its own LiveData, and sends the edited set back. init fetches a
 * GetComfortObject, keeps it as the baseline, and copies its flags into the switches. Each toggle
 * flips one switch and turns off the other group, so heating and ventilation are never both on.
 * validate compares the switches with the baseline to show or hide save. send needs a successful
 * init first, because it builds its request from the stored baseline.
 */
package ru.beltenix.deltaauto.ui.main.comfort

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import ru.beltenix.data.Event
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.deltaauto.ui.main.auto_start_options.AutoStartOptionsViewModel
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.model.response.GetComfortObject
import ru.beltenix.model.response.SettingsHeatingWinter
import ru.beltenix.model.response.SettingsSummer

class ComfortViewModel @Inject constructor(private val objectInteractor: ObjectInteractor,
                                           private val preferenceStorage: PreferenceStorage) : BaseViewModel() {

    /**
     * Last loaded settings. They are the baseline for validate, and send takes objectID and the
     * additional heating flag from them. This stays null until init succeeds, and while it is null
     * send posts nothing.
     */
    internal var comfort: GetComfortObject? = null
        private set

    private val _progressVisibility: MutableLiveData<Boolean> = MutableLiveData()
    val progressVisibility: LiveData<Boolean> = _progressVisibility
    /**
     * Failures of both requests share this stream, and the wrapped action tells them apart: LOAD
     * comes from init and SAVE comes from send.
     */
    private val _error: MutableLiveData<Event<AutoStartOptionsViewModel.AutoStartOptionsAction>> = MutableLiveData()
    val error: LiveData<Event<AutoStartOptionsViewModel.AutoStartOptionsAction>> = _error
    private val _saveVisible: MutableLiveData<Boolean> = MutableLiveData()
    val saveVisible: LiveData<Boolean> = _saveVisible

    /**
     * Switches are Boolean? and null means no value, either because the loaded group was absent or
     * because clear ran. Toggles and send treat null as false.
     */
    private val _termFrontGlass: MutableLiveData<Boolean?> = MutableLiveData()
    val termFrontGlass: LiveData<Boolean?> = _termFrontGlass
    private val _termMirror: MutableLiveData<Boolean?> = MutableLiveData()
    val termMirror: LiveData<Boolean?> = _termMirror
    private val _termFrontLeftSeat: MutableLiveData<Boolean?> = MutableLiveData()
    val termFrontLeftSeat: LiveData<Boolean?> = _termFrontLeftSeat
    private val _termFrontRightSeat: MutableLiveData<Boolean?> = MutableLiveData()
    val termFrontRightSeat: LiveData<Boolean?> = _termFrontRightSeat
    private val _termBackLeftSeat: MutableLiveData<Boolean?> = MutableLiveData()
    val termBackLeftSeat: LiveData<Boolean?> = _termBackLeftSeat
    private val _termBackRightSeat: MutableLiveData<Boolean?> = MutableLiveData()
    val termBackRightSeat: LiveData<Boolean?> = _termBackRightSeat
    private val _termBackGlass: MutableLiveData<Boolean?> = MutableLiveData()
    val termBackGlass: LiveData<Boolean?> = _termBackGlass
    private val _termWheel: MutableLiveData<Boolean?> = MutableLiveData()
    val termWheel: LiveData<Boolean?> = _termWheel

    private val _ventilationFrontLeftSeat: MutableLiveData<Boolean?> = MutableLiveData()
    val ventilationFrontLeftSeat: LiveData<Boolean?> = _ventilationFrontLeftSeat
    private val _ventilationFrontRightSeat: MutableLiveData<Boolean?> = MutableLiveData()
    val ventilationFrontRightSeat: LiveData<Boolean?> = _ventilationFrontRightSeat
    private val _ventilationBackLeftSeat: MutableLiveData<Boolean?> = MutableLiveData()
    val ventilationBackLeftSeat: LiveData<Boolean?> = _ventilationBackLeftSeat
    private val _ventilationBackRightSeat: MutableLiveData<Boolean?> = MutableLiveData()
    val ventilationBackRightSeat: LiveData<Boolean?> = _ventilationBackRightSeat

    fun init() {
        objectInteractor.getComfort(preferenceStorage.carPrefs.chosenCarId)
                .observeOn(AndroidSchedulers.mainThread())
                .onProgress({
                    _progressVisibility.value = it
                })
                .subscribe({
                    // The snapshot is stored before the switches are filled, so the validate call
                    // at the end compares against the new data. Right after a load every switch
                    // equals the baseline and save is hidden.
                    comfort = it
                    // If settingsHeatingWinter is null, every heating switch becomes null, and
                    // validate still sees no difference because null equals null.
                    _termFrontGlass.value = it.settingsHeatingWinter?.frontGlass
                    _termMirror.value = it.settingsHeatingWinter?.mirrors
                    _termFrontLeftSeat.value = it.settingsHeatingWinter?.seat1
                    _termFrontRightSeat.value = it.settingsHeatingWinter?.seat2
                    _termBackLeftSeat.value = it.settingsHeatingWinter?.seat3
                    _termBackRightSeat.value = it.settingsHeatingWinter?.seat4
                    _termBackGlass.value = it.settingsHeatingWinter?.backGlass
                    _termWheel.value = it.settingsHeatingWinter?.steeringWheel


                    _ventilationFrontLeftSeat.value = it.settingsSummer?.seat1
                    _ventilationFrontRightSeat.value = it.settingsSummer?.seat2
                    _ventilationBackLeftSeat.value = it.settingsSummer?.seat3
                    _ventilationBackRightSeat.value = it.settingsSummer?.seat4
                    validate()
                }, {
                    _error.value = Event(AutoStartOptionsViewModel.AutoStartOptionsAction.LOAD)
                }).addTo(compositeDisposable)

    }

    fun send() {
        // Progress is shown before the null check on comfort.
        _progressVisibility.value = true
        comfort?.let { comfort ->
            objectInteractor.setComfort(GetComfortObject(
                    comfort.objectID,
                    isTermOn() || isVentilationOn(),
                    1,
                    if (isTermOn()) 1 else if (isVentilationOn()) 2 else 0,
                    if (isTermOn()) 2 else 0,
                    SettingsHeatingWinter(
                            _termFrontLeftSeat.value == true,
                            _termFrontRightSeat.value == true,
                            _termBackLeftSeat.value == true,
                            _termBackRightSeat.value == true,
                            _termMirror.value == true,
                            _termBackGlass.value == true,
                            _termFrontGlass.value == true,
                            if (isTermOn()) comfort.settingsHeatingWinter?.additional == true else false,
                            _termWheel.value == true
                    ),
                    if (isVentilationOn()) 2 else 0,
                    SettingsSummer(
                            _ventilationFrontLeftSeat.value == true,
                            _ventilationFrontRightSeat.value == true,
                            _ventilationBackLeftSeat.value == true,
                            _ventilationBackRightSeat.value == true

                    )
            )).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ReloadAfterSend(this), {
                        // On failure progress is hidden here. The success path is handed to
                        // ReloadAfterSend with this view model.
                        _error.value = Event(AutoStartOptionsViewModel.AutoStartOptionsAction.SAVE)
                        _progressVisibility.value = false
                    }).addTo(compositeDisposable)
        }

    }

    /**
     * All toggles follow the same pattern. A null switch counts as off, so the first toggle turns
     * it on. The opposite group is then cleared even when the switch is being turned off, and
     * validate runs last so it sees both changes.
     */
    fun toggleTermFrontGlass() {
        _termFrontGlass.value = !(_termFrontGlass.value == true)
        uncheckedVentilation()
        validate()
    }

    fun toggleTermMirror() {
        _termMirror.value = !(_termMirror.value == true)
        uncheckedVentilation()
        validate()
    }

    fun toggleTermFrontLeftSeat() {
        _termFrontLeftSeat.value = !(_termFrontLeftSeat.value == true)
        uncheckedVentilation()
        validate()
    }

    fun toggleTermFrontRightSeat() {
        _termFrontRightSeat.value = !(_termFrontRightSeat.value == true)
        uncheckedVentilation()
        validate()
    }

    fun toggleTermBackLeftSeat() {
        _termBackLeftSeat.value = !(_termBackLeftSeat.value == true)
        uncheckedVentilation()
        validate()
    }

    fun toggleTermBackRightSeat() {
        _termBackRightSeat.value = !(_termBackRightSeat.value == true)
        uncheckedVentilation()
        validate()
    }

    fun toggleTermBackGlass() {
        _termBackGlass.value = !(_termBackGlass.value == true)
        uncheckedVentilation()
        validate()
    }

    fun toggleTermWheel() {
        _termWheel.value = !(_termWheel.value == true)
        uncheckedVentilation()
        validate()
    }

    /**
     * Ventilation toggles mirror the heating ones: turning any seat fan on or off switches every
     * heater off.
     */
    fun toggleVentilationFrontLeftSeat() {
        _ventilationFrontLeftSeat.value = !(_ventilationFrontLeftSeat.value == true)
        uncheckedTerm()
        validate()
    }

    fun toggleVentilationFrontRightSeat() {
        _ventilationFrontRightSeat.value = !(_ventilationFrontRightSeat.value == true)
        uncheckedTerm()
        validate()
    }

    fun toggleVentilationBackLeftSeat() {
        _ventilationBackLeftSeat.value = !(_ventilationBackLeftSeat.value == true)
        uncheckedTerm()
        validate()
    }

    fun toggleVentilationBackRightSeat() {
        _ventilationBackRightSeat.value = !(_ventilationBackRightSeat.value == true)
        uncheckedTerm()
        validate()
    }

    /**
     * Sets false rather than null. This matters for validate, because a baseline of null then
     * counts as changed.
     */
    private fun uncheckedTerm() {
        _termFrontGlass.value = false
        _termMirror.value = false
        _termFrontLeftSeat.value = false
        _termFrontRightSeat.value = false
        _termBackLeftSeat.value = false
        _termBackRightSeat.value = false
        _termBackGlass.value = false
        _termWheel.value = false
    }

    private fun uncheckedVentilation() {
        _ventilationFrontLeftSeat.value = false
        _ventilationFrontRightSeat.value = false
        _ventilationBackLeftSeat.value = false
        _ventilationBackRightSeat.value = false
    }

    // Save is shown as soon as any switch differs from the loaded settings.
    private fun validate() {
        // The comparison is done on Boolean?, so false and null differ. Example: the loaded summer
        // settings are null, and a heater is toggled on and back off. uncheckedVentilation has set
        // the fans to false, false != null holds, and save stays visible.
        _saveVisible.value =
                _termFrontGlass.value != comfort?.settingsHeatingWinter?.frontGlass ||
                        _termMirror.value != comfort?.settingsHeatingWinter?.mirrors ||
                        _termFrontLeftSeat.value != comfort?.settingsHeatingWinter?.seat1 ||
                        _termFrontRightSeat.value != comfort?.settingsHeatingWinter?.seat2 ||
                        _termBackLeftSeat.value != comfort?.settingsHeatingWinter?.seat3 ||
                        _termBackRightSeat.value != comfort?.settingsHeatingWinter?.seat4 ||
                        _termBackGlass.value != comfort?.settingsHeatingWinter?.backGlass ||
                        _termWheel.value != comfort?.settingsHeatingWinter?.steeringWheel ||
                        _ventilationFrontLeftSeat.value != comfort?.settingsSummer?.seat1 ||
                        _ventilationFrontRightSeat.value != comfort?.settingsSummer?.seat2 ||
                        _ventilationBackLeftSeat.value != comfort?.settingsSummer?.seat3 ||
                        _ventilationBackRightSeat.value != comfort?.settingsSummer?.seat4
    }

    private fun isTermOn(): Boolean {
        // Reads the public termFrontGlass, which is the same object as _termFrontGlass. The result
        // is true if at least one heater switch is exactly true.
        return (termFrontGlass.value == true
                || _termMirror.value == true
                || _termFrontLeftSeat.value == true
                || _termFrontRightSeat.value == true
                || _termBackLeftSeat.value == true
                || _termBackRightSeat.value == true
                || _termBackGlass.value == true
                || _termWheel.value == true)
    }

    private fun isVentilationOn(): Boolean {
        // This is true if any seat fan is exactly true. send uses it for the enable flag, the mode
        // and the summer value.
        return (_ventilationFrontLeftSeat.value == true
                || _ventilationFrontRightSeat.value == true
                || _ventilationBackLeftSeat.value == true
                || _ventilationBackRightSeat.value == true)
    }

    /**
     * Resets every switch to null. The comfort baseline and saveVisible are left unchanged, and
     * validate is not called, so save visibility keeps its last value until the next toggle or
     * load.
     */
    fun clear() {
        _termFrontGlass.value = null
        _termMirror.value = null
        _termFrontLeftSeat.value = null
        _termFrontRightSeat.value = null
        _termBackLeftSeat.value = null
        _termBackRightSeat.value = null
        _termBackGlass.value = null
        _termWheel.value = null

        _ventilationFrontLeftSeat.value = null
        _ventilationFrontRightSeat.value = null
        _ventilationBackLeftSeat.value = null
        _ventilationBackRightSeat.value = null
    }
}
