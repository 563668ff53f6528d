/*
 * Drives a car-control screen: it loads one vehicle's state, balance and driving score, keeps the
 * sensor readings fresh by polling, and sends remote commands whose outcome it confirms by polling
 * again. setCarId feeds chosenCarId, which resets the load flags through the carPrefs mediator.
 * loadSystem then fires three requests whose callbacks set flags that together decide
 * systemLoaded. A click starts a countdown; when it ends, the matching execute method checks
 * preconditions against the current status values, pauses polling, sends the command and hands off
 * to checkCommandResult. That method re-reads the object every two seconds until the expected
 * sensor value appears or the deadline passes, then restarts polling; Rx results are observed on
 * the main thread, where most LiveData writes happen.
 */
package ru.beltenix.deltaauto.ui.main.car

import android.os.CountDownTimer
import android.os.Handler
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

import java.util.Date

import javax.inject.Inject

import retrofit2.HttpException

import ru.beltenix.data.Event
import ru.beltenix.data.prefs.CarPrefs
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.R
import ru.beltenix.deltaauto.addDays
import ru.beltenix.deltaauto.addSeconds
import ru.beltenix.deltaauto.setValueIfNew
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.deltaauto.ui.view.EngineState
import ru.beltenix.deltaauto.utils.NetworkUtil
import ru.beltenix.deltaauto.utils.SingleLiveData
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.domain.interactors.UserInteractor
import ru.beltenix.model.CurrentScreen
import ru.beltenix.model.OnBoardStatus
import ru.beltenix.model.database.HistoryItem
import ru.beltenix.model.request.ExpectedCmdResults
import ru.beltenix.model.request.ObjectCommand
import ru.beltenix.model.request.Sensor
import ru.beltenix.model.request.getExpectedResult
import ru.beltenix.model.response.ContractInfo
import ru.beltenix.model.response.GetPayInfoFull
import ru.beltenix.model.response.ObjectPoint
import ru.beltenix.model.response.ObjectSensor
import ru.beltenix.model.response.SensorIcon
import ru.beltenix.model.response.TO

/**
 * Rx subscriptions started here are collected into compositeDisposable, which comes from
 * BaseViewModel; the handler and countdown timers are handled separately in onCleared.
 */
class CarViewModel @Inject constructor(
    internal val objectInteractor: ObjectInteractor,
    private val userInteractor: UserInteractor,
    private val preferenceStorage: PreferenceStorage,
    private val networkUtil: NetworkUtil
) : BaseViewModel() {
    companion object {
        /**
         * Delay in milliseconds between two sensor polls in updateCarState, so one poll every 15
         * seconds.
         */
        const val INTERVAL_CAR_SENSORS_UPDATE: Long = 15000
        /**
         * Delay in milliseconds between two checks of a sent command's result in
         * checkCommandResult.
         */
        const val INTERVAL_CHECK_COMMAND_RESULT: Long = 2000
        /**
         * Delay in milliseconds between the end of the search countdown and the actual sending of
         * the search command.
         */
        const val TIME_SEARCH_COMMAND_DELAY: Long = 5000
        const val INTERVAL_LOAD_SYSTEM_RETRY: Long = 15000

        /**
         * Per-command deadlines handed to addSeconds in getCmdSettings; a result check keeps
         * retrying only while this deadline is still ahead of the clock.
         */
        const val TIMEOUT_CHECK_COMMAND_START_ENGINE: Int = 60
        const val TIMEOUT_CHECK_COMMAND_STOP_ENGINE: Int = 60
        const val TIMEOUT_CHECK_COMMAND_START_SECURITY: Int = 60
        const val TIMEOUT_CHECK_COMMAND_STOP_SECURITY: Int = 60
        const val TIMEOUT_CHECK_COMMAND_START_SERVICE: Int = 60
        const val TIMEOUT_CHECK_COMMAND_STOP_SERVICE: Int = 60
    }

    /**
     * Gate of the polling loop: updateCarState only requests while it is true, and
     * startCarSensorsUpdate does nothing when it is already true, so the flag both stops the loop
     * and keeps it from being started twice.
     */
    internal var allowedCarSensorsRefresh: Boolean = false
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the ViewModel; updateCarState clears it before every post.
     */
    private val carSensorsUpdateHandler = Handler()
    /**
     * Holds only the most recently started countdown; each click or reload replaces the reference,
     * and onCleared cancels whichever one is stored.
     */
    private var commandExecutingTimer: CountDownTimer? = null
    /**
     * Set when a command is actually dispatched; readable from outside, writable only inside this
     * class.
     */
    var currentExecutingCommand: ObjectCommand? = null
        private set

    /**
     * One flag per request in loadSystem; isSystemDataLoaded needs all three to be true before
     * systemLoaded turns true.
     */
    private var isObjectLoaded: Boolean = false
    private var isDrivingScoreLoaded: Boolean = false
    private var isBalanceLoaded: Boolean = false

    private val _executingCommandProgressVisibility: MutableLiveData<Boolean> = MutableLiveData()
    val executingCommandProgressVisibility: LiveData<Boolean> =
        _executingCommandProgressVisibility

    /**
     * Carries string resource ids for one-shot error dialogs.
     */
    private val _showDialog: MutableLiveData<Event<Int>> = MutableLiveData()
    val showDialog: LiveData<Event<Int>> = _showDialog

    private val _executingCommandCountdownProgressVisibility: MutableLiveData<Boolean>
    val executingCommandCountdownProgressVisibility: LiveData<Boolean>
    private val _systemLoaded: MutableLiveData<Boolean>
    val systemLoaded: LiveData<Boolean>
    private val _loadingSystemError: MutableLiveData<Boolean>
    private val _networkError: MutableLiveData<Boolean>
    private val _commandExecutingTimeoutError: MutableLiveData<Boolean>


    private val _commandExecutingTime: MutableLiveData<Long> = MutableLiveData()
    val commandExecutingTime: LiveData<Long> = _commandExecutingTime

    /**
     * Id of the selected car; loadSystem and updateCarState read it with !!, so it must be set
     * through setCarId before either runs.
     */
    internal val chosenCarId: MutableLiveData<String> = MutableLiveData()

    private val _engineStatus: MutableLiveData<Boolean?>
    val engineStatus: LiveData<Boolean?>

    private val _securityStatus: MutableLiveData<Boolean?>
    val securityStatus: LiveData<Boolean?>

    private val _remoteStartStatus: MutableLiveData<Boolean?>
    val remoteStartStatus: LiveData<Boolean?>

    private val _serviceStatus: MutableLiveData<Boolean?>
    val serviceStatus: LiveData<Boolean?>

    private val _bonnetStatus: MutableLiveData<Boolean?>
    val bonnetStatus: LiveData<Boolean?>

    private val _trunkStatus: MutableLiveData<Boolean?>
    val trunkStatus: LiveData<Boolean?>

    private val _doorsStatus: MutableLiveData<Boolean?>
    val doorsStatus: LiveData<Boolean?>

    private val _preheatingStatus: MutableLiveData<Boolean?>
    val preheatingStatus: LiveData<Boolean?>

    private val _mileage: MutableLiveData<String?>
    val mileage: LiveData<String?>

    private val _fuel: MutableLiveData<String?>
    val fuel: LiveData<String?>

    private val _battery: MutableLiveData<String?>
    val battery: LiveData<String?>

    private val _speed: MutableLiveData<String?>
    val speed: LiveData<String?>

    private val _tempEngine: MutableLiveData<String?>
    val tempEngine: LiveData<String?>

    private val _tempInside: MutableLiveData<String?>
    val tempInside: LiveData<String?>

    private val _tempOutSide: MutableLiveData<String?>
    val tempOutSide: LiveData<String?>

    private val _satellites: MutableLiveData<String?>
    val satellites: LiveData<String?>

    private val _wallet: MutableLiveData<Double?>
    val wallet: LiveData<Double?>

    private val _contract: MutableLiveData<String?>
    val contract: LiveData<String?>

    private val _tariffPlan: MutableLiveData<String?>
    val tariffPlan: LiveData<String?>

    private val _drivingScore: MutableLiveData<String?>
    val drivingScore: LiveData<String?>

    private val _location: MutableLiveData<String?>
    val location: LiveData<String?>

    private val _objectLastMessage: MutableLiveData<Date?>
    val objectLastMessage: LiveData<Date?>

    /**
     * Warning flags start as true and are set back to true by reloadData; setupCarState then sets
     * each to true or null, never false, except needTo, which it sets to true or false.
     */
    private val _lowBattery: MutableLiveData<Boolean?>
    val lowBattery: LiveData<Boolean?>

    private val _lowFuel: MutableLiveData<Boolean?>
    val lowFuel: LiveData<Boolean?>

    private val _lowLabel: MutableLiveData<Boolean?>
    val lowLabel: LiveData<Boolean?>

    private val _engineError: MutableLiveData<Boolean?>
    val engineError: LiveData<Boolean?>

    private val _needTo: MutableLiveData<Boolean?>
    val needTo: LiveData<Boolean?>


    /**
     * Four slots choose which reading each tile shows; slots one, three and four are seeded from
     * preferences in init.
     */
    private val _firstSensor: MutableLiveData<SensorIcon?> = MutableLiveData()
    val firstSensor: LiveData<SensorIcon?> = _firstSensor
    private val _secondSensor: MutableLiveData<SensorIcon?>
    val secondSensor: LiveData<SensorIcon?>

    private val _thirdSensor: MutableLiveData<SensorIcon?> = MutableLiveData()
    val thirdSensor: LiveData<SensorIcon?> = _thirdSensor
    private val _fourthSensor: MutableLiveData<SensorIcon?> = MutableLiveData()
    val fourthSensor: LiveData<SensorIcon?> = _fourthSensor

    /**
     * Internal so same-module code can trigger the move to authentication; getObject,
     * updateCarState and checkCommandResult send an event here on a 401 response.
     */
    internal val _navigateToAuth: MutableLiveData<Event<Unit>> = MutableLiveData()
    val navigateToAuth: LiveData<Event<Unit>> = _navigateToAuth

    /**
     * Re-read from preferences each time chosenCarId emits. As a MediatorLiveData it only listens
     * to that source while it has an active observer, so the reset in onCarChanged depends on the
     * screen observing carPrefs.
     */
    val carPrefs: MediatorLiveData<CarPrefs> = MediatorLiveData()

    /**
     * Combines six flags into one progress state. Each source builds a fresh CircleProgress with
     * only its own argument, so the latest emission replaces the previous state instead of merging
     * with it.
     */
    var circleProgress: MediatorLiveData<CircleProgress> = MediatorLiveData()

    /**
     * The enum picks the engine animation, and the Boolean tells an ignition action (true) from
     * the other actions (false); NONE with true is the idle state restored when a command
     * finishes, fails its precondition check or cannot be sent.
     */
    private val _engineProgressState = MutableLiveData<Pair<EngineState, Boolean>>(Pair(EngineState.NONE, true))
    val engineProgressState : LiveData<Pair<EngineState, Boolean>> = _engineProgressState

    private val _demoHidePayInfo = MutableLiveData<Boolean?>()
    val demoHidePayInfo: LiveData<Boolean?> = _demoHidePayInfo

    /**
     * Starts with a placeholder object, so observers receive a value before getPayFull succeeds; a
     * failed fetch leaves whatever is already stored.
     */
    private val _payInfo = MutableLiveData<GetPayInfoFull?>(
        GetPayInfoFull(
        false,
            "",
        false,
            "",
            "",
        false,
            "",
            0F,
            1F
        ))
    val payInfo: LiveData<GetPayInfoFull?> = _payInfo

    /**
     * Single-shot flag telling the screen whether to show the onboarding.
     */
    val onBoardShow = SingleLiveData<Boolean>()
    /**
     * Tracks the onboarding page through currentNumber, which checkToLeft and checkToRight keep
     * between 0 and 3.
     */
    var onBoardScreen = CurrentScreen.MAIN

    init {

        // Counts constructions up to a ceiling of 2, the value checkShowOnBoard tests for; from 1
        // it becomes 2 and then stays there on every later start.
        if (preferenceStorage.startApp < 2) preferenceStorage.startApp += 1

        // These fields are declared without initialisers, so they must be assigned here, before
        // the circleProgress sources below refer to them.
        _systemLoaded = MutableLiveData()
        systemLoaded = _systemLoaded
        _loadingSystemError = MutableLiveData()
        _networkError = MutableLiveData()
        _executingCommandCountdownProgressVisibility = MutableLiveData()
        executingCommandCountdownProgressVisibility = _executingCommandCountdownProgressVisibility
        _commandExecutingTimeoutError = MutableLiveData()

        _engineStatus = MutableLiveData()
        engineStatus = _engineStatus

        _securityStatus = MutableLiveData()
        securityStatus = _securityStatus

        _remoteStartStatus = MutableLiveData()
        remoteStartStatus = _remoteStartStatus

        _serviceStatus = MutableLiveData()
        serviceStatus = _serviceStatus

        _bonnetStatus = MutableLiveData()
        bonnetStatus = _bonnetStatus

        _trunkStatus = MutableLiveData()
        trunkStatus = _trunkStatus

        _doorsStatus = MutableLiveData()
        doorsStatus = _doorsStatus

        _preheatingStatus = MutableLiveData()
        preheatingStatus = _preheatingStatus

        _mileage = MutableLiveData()
        mileage = _mileage

        _fuel = MutableLiveData()
        fuel = _fuel

        _battery = MutableLiveData()
        battery = _battery

        _speed = MutableLiveData()
        speed = _speed

        _tempEngine = MutableLiveData()
        tempEngine = _tempEngine

        _tempInside = MutableLiveData()
        tempInside = _tempInside

        _tempOutSide = MutableLiveData()
        tempOutSide = _tempOutSide

        _satellites = MutableLiveData()
        satellites = _satellites

        _wallet = MutableLiveData()
        wallet = _wallet

        _contract = MutableLiveData()
        contract = _contract

        _tariffPlan = MutableLiveData()
        tariffPlan = _tariffPlan

        _drivingScore = MutableLiveData()
        drivingScore = _drivingScore

        _location = MutableLiveData()
        location = _location

        _objectLastMessage = MutableLiveData()
        objectLastMessage = _objectLastMessage

        _lowBattery = MutableLiveData<Boolean?>(true)
        lowBattery = _lowBattery

        _lowFuel = MutableLiveData<Boolean?>(true)
        lowFuel = _lowFuel

        _lowLabel = MutableLiveData<Boolean?>(true)
        lowLabel = _lowLabel

        _engineError = MutableLiveData<Boolean?>(true)
        engineError = _engineError

        _needTo = MutableLiveData<Boolean?>(true)
        needTo = _needTo

        // A stored SERVICE or a missing value is replaced by DOORS; slots three and four apply the
        // same rule with TRUNK and BONNET.
        val first = preferenceStorage.firstSensor
        _firstSensor.value =
            if (first == SensorIcon.SERVICE || first == null) SensorIcon.DOORS
            else first


        _secondSensor = MutableLiveData()
        secondSensor = _secondSensor
        // The second slot ignores the stored preference and always starts as SERVICE, even though
        // setSecondSensor saves a choice.
        _secondSensor.value = SensorIcon.SERVICE

        val thirdSensor = preferenceStorage.thirdSensor
        _thirdSensor.value =
            if (thirdSensor == SensorIcon.SERVICE || thirdSensor == null) SensorIcon.TRUNK
            else thirdSensor

        val fourthSensor = preferenceStorage.fourthSensor
        _fourthSensor.value =
            if (fourthSensor == SensorIcon.SERVICE || fourthSensor == null) SensorIcon.BONNET
            else fourthSensor

        // Each new car id clears the three load flags and hides the system data, then loads that
        // car's stored preferences into carPrefs.
        carPrefs.addSource(chosenCarId) {
            onCarChanged()
            setCurrentCar()
        }

        // Progress shows while the system is not yet loaded, so the system argument is the inverse
        // of systemLoaded.
        circleProgress.addSource(_systemLoaded) {
            circleProgress.value = CircleProgress(system = !it)
        }
        circleProgress.addSource(_loadingSystemError) {
            circleProgress.value = CircleProgress(systemError = it)
        }
        circleProgress.addSource(_networkError) {
            circleProgress.value = CircleProgress(networkError = it)
        }
        circleProgress.addSource(_commandExecutingTimeoutError) {
            circleProgress.value = CircleProgress(timeoutError = it)
        }
        circleProgress.addSource(executingCommandCountdownProgressVisibility) {
            circleProgress.value = CircleProgress(timer = it)
        }
        circleProgress.addSource(executingCommandProgressVisibility) {
            circleProgress.value = CircleProgress(loading = it)
        }
    }


    /**
     * Resets the warnings and load flags, reloads everything, and starts a countdown whose ticks
     * only update commandExecutingTime; nothing is sent when it finishes. With a 1000 ms interval,
     * it emits the remaining milliseconds about once per second.
     */
    fun reloadData(
        countDownTimerDuration: Long,
        timerInterval: Long
    ) {
        _lowBattery.value = true
        _lowFuel.value = true
        _lowLabel.value = true
        _engineError.value = true
        _needTo.value = true

        isObjectLoaded = false
        isDrivingScoreLoaded = false
        isBalanceLoaded = false
        _systemLoaded.value = false

        loadSystem()

        commandExecutingTimer = object : CountDownTimer(countDownTimerDuration, timerInterval) {

            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                _commandExecutingTime.value = millisUntilFinished
            }
        }.start()

    }

    /**
     * Without a network it sets networkError and returns, leaving systemLoaded false. Otherwise it
     * fires the object, driving score and balance requests in parallel, and each one marks its own
     * flag when done. chosenCarId must already hold a value.
     */
    fun loadSystem() {
        if (!networkUtil.isNetworkAvailable()) {
            _networkError.value = true

            return
        }

        getObject(chosenCarId.value!!)
        getDrivingScore(chosenCarId.value!!)
        getBalance()
    }

    /**
     * Called from the carPrefs mediator when the car changes, so results for the new car must
     * arrive before systemLoaded turns true again.
     */
    private fun onCarChanged() {
        isObjectLoaded = false
        isDrivingScoreLoaded = false
        isBalanceLoaded = false

        _systemLoaded.value = false
    }

    /**
     * Each completion marks its own flag and recomputes the combined state, so the order in which
     * the three requests finish does not matter.
     */
    private fun onObjectLoaded() {
        isObjectLoaded = true

        isSystemDataLoaded().apply { _systemLoaded.setValueIfNew(this) }
    }

    private fun onDrivingScoreLoaded() {
        isDrivingScoreLoaded = true

        isSystemDataLoaded().apply { _systemLoaded.setValueIfNew(this) }
    }

    private fun onBalanceLoaded() {
        isBalanceLoaded = true

        isSystemDataLoaded().apply { _systemLoaded.setValueIfNew(this) }
    }

    /**
     * True only when all three requests have reported. For example, object and balance done but
     * score pending gives false.
     */
    private fun isSystemDataLoaded(): Boolean = listOf(
        isObjectLoaded,
        isDrivingScoreLoaded,
        isBalanceLoaded
    ).all { it }

    /**
     * Empty ids are ignored, so the last non-empty id stays selected.
     */
    fun setCarId(newCarId: String) {
        if (newCarId.isNotEmpty()) {
            chosenCarId.setValueIfNew(newCarId)
        }
    }

    /**
     * Shows the countdown, then sends the security command when it finishes. The engine progress
     * state is chosen from the engine status, not the security status, and its false marks a
     * non-ignition action.
     */
    fun onSecurityClick(countDownTimerDuration: Long, timeInterval: Long){
        _executingCommandCountdownProgressVisibility.value = true
        _engineProgressState.value = if (_engineStatus.value == true) Pair(EngineState.STOP, false)
            else Pair(EngineState.START, false)

        commandExecutingTimer = object : CountDownTimer(countDownTimerDuration, timeInterval) {

            override fun onFinish() {
                _executingCommandCountdownProgressVisibility.value = false

                executeSecurityCommand()
            }

            override fun onTick(millisUntilFinished: Long) {
                _commandExecutingTime.value = millisUntilFinished
            }
        }.start()
    }

    /**
     * Same countdown flow as onSecurityClick, but the engine progress state carries true and the
     * ignition command is sent at the end.
     */
    fun onIgnitionClick(countDownTimerDuration: Long, timeInterval: Long) {
        _executingCommandCountdownProgressVisibility.value = true
        _engineProgressState.value = if (_engineStatus.value == true) Pair(EngineState.STOP, true)
            else Pair(EngineState.START, true)

        commandExecutingTimer = object : CountDownTimer(countDownTimerDuration, timeInterval) {

            override fun onFinish() {
                // Hides the countdown before dispatching, so circleProgress leaves the timer state
                // for whatever the execute method sets next.
                _executingCommandCountdownProgressVisibility.value = false

                executeIgnitionCommand()
            }

            override fun onTick(millisUntilFinished: Long) {
                _commandExecutingTime.value = millisUntilFinished
            }
        }.start()
    }

    /**
     * Same countdown flow, ending with the service command.
     */
    fun onServiceClick(countDownTimerDuration: Long, timeInterval: Long){
        _executingCommandCountdownProgressVisibility.value = true
        _engineProgressState.value = if (_engineStatus.value == true) Pair(EngineState.STOP, false)
            else Pair(EngineState.START, false)

        commandExecutingTimer = object : CountDownTimer(countDownTimerDuration, timeInterval) {

            override fun onFinish() {
                _executingCommandCountdownProgressVisibility.value = false

                executeServiceCommand()
            }

            override fun onTick(millisUntilFinished: Long) {
                _commandExecutingTime.value = millisUntilFinished
            }
        }.start()
    }

    /**
     * Same countdown flow, ending with the search command, which waits a further delay before it
     * is sent.
     */
    fun onSearchClick(countDownTimerDuration: Long, timeInterval: Long){
        _executingCommandCountdownProgressVisibility.value = true
        _engineProgressState.value = if (_engineStatus.value == true) Pair(EngineState.STOP, false)
            else Pair(EngineState.START, false)

        commandExecutingTimer = object : CountDownTimer(countDownTimerDuration, timeInterval) {

            override fun onFinish() {
                _executingCommandCountdownProgressVisibility.value = false

                executeSearchCommand()
            }

            override fun onTick(millisUntilFinished: Long) {
                _commandExecutingTime.value = millisUntilFinished
            }
        }.start()
    }

    /**
     * Nothing happens when the slot already shows the icon. Otherwise the slot, the stored
     * preference and the matching reading are all updated, the last so that the tile redraws with
     * current data.
     */
    fun setFirstSensor(sensor: SensorIcon) {
        if (_firstSensor.value != sensor) {
            _firstSensor.value = sensor
            preferenceStorage.firstSensor = sensor
            onChangeSensor(sensor)
        }
    }

    fun setSecondSensor(sensor: SensorIcon) {
        if (_secondSensor.value != sensor) {
            _secondSensor.value = sensor
            preferenceStorage.secondSensor = sensor
            onChangeSensor(sensor)
        }
    }

    fun setThirdSensor(sensor: SensorIcon) {
        if (_thirdSensor.value != sensor) {
            _thirdSensor.value = sensor
            preferenceStorage.thirdSensor = sensor
            onChangeSensor(sensor)
        }
    }

    fun setFourthSensor(sensor: SensorIcon) {
        if (_fourthSensor.value != sensor) {
            _fourthSensor.value = sensor
            preferenceStorage.fourthSensor = sensor
            onChangeSensor(sensor)
        }
    }

    // Re-emits the current value so that observers redraw the newly chosen sensor
    private fun onChangeSensor(sensor: SensorIcon) {
        // Only the seven listed icons have a backing value; SERVICE and any other icon leave every
        // value untouched.
        when (sensor) {
            SensorIcon.DOORS -> {
                _doorsStatus.value = _doorsStatus.value
            }
            SensorIcon.TRUNK -> {
                _trunkStatus.value = _trunkStatus.value
            }
            SensorIcon.BONNET -> {
                _bonnetStatus.value = _bonnetStatus.value
            }
            SensorIcon.MILEAGE -> {
                _mileage.value = _mileage.value
            }
            SensorIcon.FUEL -> {
                _fuel.value = _fuel.value
            }
            SensorIcon.BATTERY -> {
                _battery.value = _battery.value
            }
            SensorIcon.DRIVING_STYLE ->
                _drivingScore.value = _drivingScore.value
            SensorIcon.SERVICE -> {
            }
            else -> {}
        }
    }

    /**
     * Copies the stored car preferences into carPrefs; preferenceStorage.carPrefs is also where
     * executeCommand reads the target car id from.
     */
    private fun setCurrentCar(){
        carPrefs.value = preferenceStorage.carPrefs
    }

    /**
     * doOnError runs before the error callback, stores null and still marks the balance as loaded,
     * so a failed balance call does not keep systemLoaded false.
     */
    private fun getBalance(){
        userInteractor.getBalance()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                _wallet.value = null
                onBalanceLoaded()
            }
            .subscribe(
                {
                    _wallet.value = it.userBalance
                    onBalanceLoaded()
                },
                {
                    it.printStackTrace()
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Requests the score over the seven days ending now; as with the balance, a failure stores
     * null and still counts as loaded.
     */
    private fun getDrivingScore(objectId: String){
        val endDate = Date()
        val startDate = endDate.addDays(-7)

        objectInteractor.getDrivingStylePerPeriod(objectId, startDate, endDate)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                _drivingScore.value = null
                onDrivingScoreLoaded()
            }
            .subscribe(
                {
                    _drivingScore.value = it.rank
                    onDrivingScoreLoaded()
                },
                {
                    it.printStackTrace()
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Unlike the other two loads, a failure here sets loadingSystemError and never calls
     * onObjectLoaded, so systemLoaded stays false for this car. A success fills the state,
     * resolves the address and starts polling; a 401 sends the user to authentication.
     */
    private fun getObject(objectId: String){
        objectInteractor.getObjectById(objectId)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { _loadingSystemError.value = true }
            .subscribe(
                { res ->
                    _objectLastMessage.value = res.objectLastMessage

                    setupCarState(res.objectSensors, res?.objectPoint, res.contractInfo, res.to)
                    getAddress(res.objectPoint)

                    onObjectLoaded()

                    startCarSensorsUpdate()
                },
                {
                    if (it is HttpException && it.code() == 401)
                        _navigateToAuth.value = Event(Unit)

                    it.printStackTrace()
                }
            )
            .addTo(compositeDisposable)
    }

    /**
     * A null point clears the location at once. Otherwise the address lookup runs asynchronously,
     * and a failure leaves the previous text in place.
     */
    internal fun getAddress(objectPoint: ObjectPoint?){
        if (objectPoint == null) {
            _location.value = null

            return
        }

        objectInteractor.getAddressByCoord(objectPoint)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    _location.value = it
                },
                {
                    it.printStackTrace()
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Returns early when polling is already on, so the several callers that restart it after a
     * command never start a second loop.
     */
    private fun startCarSensorsUpdate() {
        if (allowedCarSensorsRefresh) {
            return
        }

        allowedCarSensorsRefresh = true
        updateCarState()
    }

    /**
     * Only clears the flag; a poll already posted still fires, but it sees the flag and neither
     * requests nor reschedules.
     */
    private fun stopCarSensorsUpdate() {
        allowedCarSensorsRefresh = false
    }

    // Polls the car sensors while refreshing is allowed, one poll pending at a time
    internal fun updateCarState() {
        carSensorsUpdateHandler.removeCallbacksAndMessages(null)
        // After 15 seconds one request runs. A success refreshes the state and reschedules, a 401
        // turns polling off and asks for login, and any other error still reschedules, so only a
        // 401 or a cleared flag ends the loop.
        carSensorsUpdateHandler.postDelayed({
            if (allowedCarSensorsRefresh) {
                objectInteractor.getObjectById(chosenCarId.value!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { res ->
                            setupCarState(res.objectSensors, res.objectPoint, res.contractInfo, res.to)
                            getAddress(res.objectPoint)

                            updateCarState()
                        },
                        {
                            if (it is HttpException && it.code() == 401) {
                                allowedCarSensorsRefresh = false
                                _navigateToAuth.value = Event(Unit)
                            } else {
                                updateCarState()
                            }

                            it.printStackTrace()
                        }
                    ).addTo(compositeDisposable)
            }
        }, INTERVAL_CAR_SENSORS_UPDATE)
    }

    /**
     * Null or empty ids and demo mode skip the request, and the id goes into a relative path for
     * the interactor. postValue delivers the result on a later main-loop pass, and errors are
     * dropped.
     */
    internal fun getPayFull(contractId : String?){
        if(contractId.isNullOrEmpty()) return

        if(!preferenceStorage.demoMode) {
            val url = "api/pay-info-full/${contractId}"
            objectInteractor.getPayInfoFull(url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        _payInfo.postValue(it)
                    },
                    { }
                ).addTo(compositeDisposable)
        }
    }

    /**
     * Turns the raw sensor list into the screen's values. Each on/off status is null when its
     * sensor is missing or invalid, true when it reads "1" and false otherwise; numeric readings
     * pass through as raw strings under the same null rule.
     */
    internal fun setupCarState(
        objectSensors: List<ObjectSensor>,
        objectPoint: ObjectPoint?,
        contractInfo: ContractInfo,
        to: TO?
    ) {
        // associateBy keeps the last sensor when two share an id.
        val map = objectSensors.associateBy { it.sensorID }

        val ignitionSensor = map[Sensor.IGNITION.id]
        val securitySensor = map[Sensor.SECURITY.id]
        val serviceSensor = map[Sensor.SERVICE.id]
        val remoteStartSensor = map[Sensor.REMOTE_START.id]
        val bonnetSensor = map[Sensor.BONNET.id]
        val trunkSensor = map[Sensor.TRUNK.id]
        val doorSensors = listOf(
            map[Sensor.DRIVER_DOOR.id],
            map[Sensor.PASSENGER_DOOR.id],
            map[Sensor.BACK_LEFT_DOOR.id],
            map[Sensor.BACK_RIGHT_DOOR.id]
        )

        val preheatingSensor = map[Sensor.PREHEATING.id]

        val mileageSensor = map[Sensor.MILEAGE.id]
        val fuelSensor = map[Sensor.FUEL.id]
        val batterySensor = map[Sensor.BATTERY.id]
        val tempEngineSensor = map[Sensor.TEMP_ENGINE.id]
        val tempInsideSensor = map[Sensor.TEMP_INSIDE.id]
        val tempOutsideSensor = map[Sensor.TEMP_OUTSIDE.id]

        val lowBatterySensor = map[Sensor.LOW_BATTERY.id]
        val lowFuelSensor = map[Sensor.LOW_FUEL.id]
        val lowLabelSensor = map[Sensor.LOW_LABEL.id]

        val engineErrorSensor = map[Sensor.ENGINE_ERROR.id]


        _engineStatus.value = if (ignitionSensor != null && ignitionSensor.isValid()) ignitionSensor.sensorValue == "1"
            else null

        _securityStatus.value = if (securitySensor != null && securitySensor.isValid()) securitySensor.sensorValue == "1"
            else null

        _serviceStatus.value = if (serviceSensor != null && serviceSensor.isValid()) serviceSensor.sensorValue == "1"
            else null

        _remoteStartStatus.value = if (remoteStartSensor != null && remoteStartSensor.isValid()) remoteStartSensor.sensorValue == "1"
            else null

        _bonnetStatus.value = if (bonnetSensor != null && bonnetSensor.isValid()) bonnetSensor.sensorValue == "1"
            else null

        _trunkStatus.value = if (trunkSensor != null && trunkSensor.isValid()) trunkSensor.sensorValue == "1"
            else null

        // Doors need all four sensors present and valid, or the result is null; then any single
        // open door makes it true. For example, three doors at "0" and one at "1" give true, while
        // one missing door gives null.
        _doorsStatus.value = if (doorSensors.all { it != null && it.isValid() }) doorSensors.any { it?.sensorValue == "1" }
            else null

        _preheatingStatus.value = if (preheatingSensor != null && preheatingSensor.isValid()) preheatingSensor.sensorValue == "1"
            else null

        _mileage.value = if (mileageSensor != null && mileageSensor.isValid()) mileageSensor.sensorValue
            else null

        _fuel.value = if (fuelSensor != null && fuelSensor.isValid()) fuelSensor.sensorValue
            else null

        _battery.value = if (batterySensor != null && batterySensor.isValid()) batterySensor.sensorValue
            else null

        _tempEngine.value = if (tempEngineSensor != null && tempEngineSensor.isValid()) tempEngineSensor.sensorValue
            else null

        _tempInside.value = if (tempInsideSensor != null && tempInsideSensor.isValid()) tempInsideSensor.sensorValue
            else null

        _tempOutSide.value = if (tempOutsideSensor != null && tempOutsideSensor.isValid()) tempOutsideSensor.sensorValue
            else null

        // Speed and satellite count come from the point, not the sensors, and become null when
        // there is no point.
        _speed.value = objectPoint?.speed?.toString()
        _satellites.value = objectPoint?.satellitesCount?.toString()

        _contract.value = contractInfo.contractStatus
        _tariffPlan.value = contractInfo.contractTariff

        // A warning is true only when its sensor is present, valid and reads "1"; every other case
        // gives null, so observers see either true or null.
        _lowBattery.value = if (lowBatterySensor != null && lowBatterySensor.isValid() && lowBatterySensor.sensorValue == "1") true
            else null
        _lowFuel.value = if (lowFuelSensor != null && lowFuelSensor.isValid() && lowFuelSensor.sensorValue == "1") true
        else null
        _lowLabel.value = if (lowLabelSensor != null && lowLabelSensor.isValid() && lowLabelSensor.sensorValue == "1") true
        else null
        _engineError.value = if (engineErrorSensor != null && engineErrorSensor.isValid() && engineErrorSensor.sensorValue == "1") true
        else null
        // needTo is false for a null TO or for a displayIcon that is not true.
        _needTo.value = to?.displayIcon == true
        // Demo mode only ever sets the hide flag; nothing in this method clears it.
        if(preferenceStorage.demoMode){
            _demoHidePayInfo.value = true
        }
    }

    /**
     * Builds the deadline and callbacks for one command check. The deadline is computed at call
     * time, which in executeCommand is right after the server accepts the command. onSuccess
     * writes the status the command targets, so the screen updates before the next poll. SEARCH
     * gets the defaults: a deadline of now and callbacks that do nothing.
     */
    private fun getCmdSettings(cmd: ObjectCommand): CmdSettings = when (cmd) {
        ObjectCommand.START_ENGINE -> CmdSettings(
            validUntil = Date().addSeconds(TIMEOUT_CHECK_COMMAND_START_ENGINE),
            onSuccess = { _engineStatus.value = true },
            onTimeout = { _commandExecutingTimeoutError.value = true }
        )
        ObjectCommand.STOP_ENGINE -> CmdSettings(
            validUntil = Date().addSeconds(TIMEOUT_CHECK_COMMAND_STOP_ENGINE),
            onSuccess = { _engineStatus.value = false },
            onTimeout = { _commandExecutingTimeoutError.value = true }
        )
        ObjectCommand.START_SECURITY -> CmdSettings(
            validUntil = Date().addSeconds(TIMEOUT_CHECK_COMMAND_START_SECURITY),
            onSuccess = { _securityStatus.value = true },
            onTimeout = { _commandExecutingTimeoutError.value = true }
        )
        ObjectCommand.STOP_SECURITY -> CmdSettings(
            validUntil = Date().addSeconds(TIMEOUT_CHECK_COMMAND_STOP_SECURITY),
            onSuccess = { _securityStatus.value = false },
            onTimeout = { _commandExecutingTimeoutError.value = true }
        )
        ObjectCommand.START_SERVICE -> CmdSettings(
            validUntil = Date().addSeconds(TIMEOUT_CHECK_COMMAND_START_SERVICE),
            onSuccess = { _serviceStatus.value = true },
            onTimeout = { _commandExecutingTimeoutError.value = true }
        )
        ObjectCommand.STOP_SERVICE -> CmdSettings(
            validUntil = Date().addSeconds(TIMEOUT_CHECK_COMMAND_STOP_SERVICE),
            onSuccess = { _serviceStatus.value = false },
            onTimeout = { _commandExecutingTimeoutError.value = true }
        )
        ObjectCommand.SEARCH -> CmdSettings()
    }

    /**
     * Toggles security: a true status sends STOP_SECURITY, false sends START_SECURITY, and an
     * unknown status sends nothing and only resets the progress state. Polling is paused before
     * sending and is restarted when checkCommandResult ends.
     */
    private fun executeSecurityCommand() {
        _securityStatus.value?.also {
            val command: ObjectCommand = if (it) ObjectCommand.STOP_SECURITY else ObjectCommand.START_SECURITY

            if (checkExecutionConditions(command)) {
                currentExecutingCommand = command
                stopCarSensorsUpdate()
                executeCommand(command)

                _executingCommandProgressVisibility.value = true
            } else {
                _engineProgressState.value = Pair(EngineState.NONE, true)
                // Conditions not met: the progress returns to idle and a dialog shows the message
                // for this command.
                _showDialog.value = Event(getExecutionConditionsError(command))
            }
        } ?: run {
            _engineProgressState.value = Pair(EngineState.NONE, true)
        }
    }

    /**
     * Same toggle as executeSecurityCommand, driven by the engine status.
     */
    private fun executeIgnitionCommand() {
        _engineStatus.value?.also {
            val command: ObjectCommand = if (it) ObjectCommand.STOP_ENGINE else ObjectCommand.START_ENGINE

            if (checkExecutionConditions(command)) {
                currentExecutingCommand = command
                stopCarSensorsUpdate()
                executeCommand(command)

                _executingCommandProgressVisibility.value = true
            } else {
                _engineProgressState.value = Pair(EngineState.NONE, true)
                _showDialog.value = Event(getExecutionConditionsError(command))
            }
        } ?: run {
            _engineProgressState.value = Pair(EngineState.NONE, true)
        }
    }

    /**
     * Same toggle as executeSecurityCommand, driven by the service status.
     */
    private fun executeServiceCommand() {
        _serviceStatus.value?.also {
            val command: ObjectCommand = if (it) ObjectCommand.STOP_SERVICE else ObjectCommand.START_SERVICE

            if (checkExecutionConditions(command)) {
                currentExecutingCommand = command
                stopCarSensorsUpdate()
                executeCommand(command)

                _executingCommandProgressVisibility.value = true
            } else {
                _engineProgressState.value = Pair(EngineState.NONE, true)
                _showDialog.value = Event(getExecutionConditionsError(command))
            }
        } ?: run {
            _engineProgressState.value = Pair(EngineState.NONE, true)
        }
    }

    /**
     * Search skips the condition check and does not pause polling. After five seconds it sends the
     * command from a fresh Handler on the current thread's looper.
     */
    private fun executeSearchCommand() {
        val command = ObjectCommand.SEARCH

        currentExecutingCommand = command

        _executingCommandProgressVisibility.value = true

        Handler().postDelayed({
            executeCommand(command)
        }, TIME_SEARCH_COMMAND_DELAY)
    }

    /**
     * The target comes from the stored car preferences, not from chosenCarId. If sending fails,
     * the progress resets, an error dialog shows and polling resumes. On success a history row is
     * written in the background, and the result check starts if the command has an expected
     * result; otherwise the progress ends at once.
     */
    private fun executeCommand(command: ObjectCommand) {
        val objectId = preferenceStorage.carPrefs.chosenCarId

        objectInteractor.execCommand(objectId, command)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                _executingCommandProgressVisibility.value = false
                _engineProgressState.value = Pair(EngineState.NONE, true)
            }
            .subscribe(
                {
                    // The history insert runs on its own; its errors are swallowed and do not
                    // affect the command flow.
                    objectInteractor.insertHistoryItemDb(HistoryItem.fromCommand(objectId, command.id))
                        .subscribe({}, {})
                        .addTo(compositeDisposable)

                    getExpectedResult(command)?.also {
                        checkCommandResult(
                            command = command,
                            objectId = objectId,
                            cmdSettings = getCmdSettings(command),
                            expect = it
                        )
                    } ?: run {
                        _executingCommandProgressVisibility.value = false
                        _engineProgressState.value = Pair(EngineState.NONE, true)
                    }
                },
                {
                    _showDialog.value = Event(R.string.error_fragment_car_execution_command_send)
                    startCarSensorsUpdate()
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Polls the object until the expected sensor shows the expected value. Whether another retry
     * is allowed is decided from the time at the start of this attempt, before the request. For
     * example, a 60 second deadline with 2 second gaps fits about thirty checks if requests return
     * instantly, and slower responses mean fewer.
     */
    internal fun checkCommandResult(
        command: ObjectCommand,
        objectId: String,
        cmdSettings: CmdSettings,
        expect: ExpectedCmdResults
    ) {
        val sensorId = expect.sensor.id
        val sensorValue = expect.validValue

        val isTimeoutNotEnded = (cmdSettings.validUntil.time - Date().time) > 0

        Log.d("LOG_CHECK_COMMAND", "CHECKING $command")

        // Each retry posts to a new Handler after two seconds and re-enters this method with the
        // same settings, so the deadline does not move.
        val retry = Runnable {
            Handler().postDelayed({
                checkCommandResult(command, objectId, cmdSettings, expect)
            }, INTERVAL_CHECK_COMMAND_RESULT)
        }

        objectInteractor.getObjectById(objectId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { objectData ->
                    val objectSensors = objectData.objectSensors
                    val map = objectSensors.associateBy { it.sensorID }
                    val sensor = map[sensorId]

                    Log.d("LOG_CHECK_COMMAND", "$command SENSOR_VALUE = ${sensor?.sensorValue}")

                    // Success requires the sensor to be present, valid and equal to the expected
                    // value; then the progress ends, onSuccess updates the status and polling
                    // resumes.
                    if (sensor != null && sensor.isValid() && sensor.sensorValue == sensorValue) {
                        Log.d("LOG_CHECK_COMMAND", "CHECK $command SUCCESS")

                        _executingCommandProgressVisibility.value = false
                        _engineProgressState.value = Pair(EngineState.NONE, true)
                        cmdSettings.onSuccess()

                        startCarSensorsUpdate()
                    } else if (isTimeoutNotEnded) {
                        Log.d("LOG_CHECK_COMMAND", "$command ${(cmdSettings.validUntil.time - Date().time) / 1000} SECONDS LEFT")

                        retry.run()
                    } else {
                        // Past the deadline with no match, the progress ends, onTimeout runs
                        // (raising the timeout flag for all commands except SEARCH) and polling
                        // resumes.
                        Log.d("LOG_CHECK_COMMAND", "CHECK $command TIMEOUT")

                        _executingCommandProgressVisibility.value = false
                        _engineProgressState.value = Pair(EngineState.NONE, true)
                        cmdSettings.onTimeout()

                        startCarSensorsUpdate()
                    }
                },
                {
                    it.printStackTrace()

                    // A 401 only triggers navigation to authentication. Other errors retry until
                    // the deadline, then end the progress and resume polling without calling
                    // onTimeout.
                    if (it is HttpException && it.code() == 401)
                        _navigateToAuth.value = Event(Unit)
                    else if (isTimeoutNotEnded) {
                        retry.run()
                    } else {
                        _executingCommandProgressVisibility.value = false
                        _engineProgressState.value = Pair(EngineState.NONE, true)

                        startCarSensorsUpdate()
                    }
                }
            ).addTo(compositeDisposable)
    }

    /**
     * Every listed status must equal the given value exactly, so an unknown (null) status fails
     * any check. For example, START_SECURITY with a null engine status compares false == null,
     * which is false, so the dialog shows instead of sending.
     */
    private fun checkExecutionConditions(command: ObjectCommand): Boolean = when (command) {
        ObjectCommand.START_ENGINE -> listOf(
            _securityStatus.value == true
        ).all { it }
        ObjectCommand.STOP_ENGINE -> listOf(
            _engineStatus.value == true,
            _remoteStartStatus.value == true
        ).all { it }
        ObjectCommand.START_SECURITY -> listOf(
            _securityStatus.value == false,
            _engineStatus.value == false,
            _serviceStatus.value == false
        ).all { it }
        ObjectCommand.STOP_SECURITY -> listOf(
            _securityStatus.value == true,
            _engineStatus.value == false
        ).all { it }
        ObjectCommand.START_SERVICE -> listOf(
            _serviceStatus.value == false,
            _securityStatus.value == false,
            _engineStatus.value == true,
            _remoteStartStatus.value == false
        ).all { it }
        ObjectCommand.STOP_SERVICE -> listOf(
            _serviceStatus.value == true,
            _engineStatus.value == false
        ).all { it }
        ObjectCommand.SEARCH -> true
    }

    private fun getExecutionConditionsError(command: ObjectCommand): Int = when (command) {
        ObjectCommand.START_ENGINE -> R.string.error_fragment_car_execution_conditions_start_engine
        ObjectCommand.STOP_ENGINE -> R.string.error_fragment_car_execution_conditions_stop_engine
        ObjectCommand.START_SECURITY -> R.string.error_fragment_car_execution_conditions_start_security
        ObjectCommand.STOP_SECURITY -> R.string.error_fragment_car_execution_conditions_stop_security
        ObjectCommand.START_SERVICE -> R.string.error_fragment_car_execution_conditions_start_service
        ObjectCommand.STOP_SERVICE -> R.string.error_fragment_car_execution_conditions_stop_service
        ObjectCommand.SEARCH -> 0
    }

    /**
     * Onboarding shows only once the construction counter has reached 2 and the carousel has not
     * been marked as viewed.
     */
    fun checkShowOnBoard() : Boolean{
        return preferenceStorage.startApp == 2 && preferenceStorage.carOnBoard != OnBoardStatus.VIEWED
    }

    fun showBoard(){
        // postValue lets this be called off the main thread.
        onBoardShow.postValue(checkShowOnBoard())
    }

    /**
     * Rewinds the carousel to its first page and records it as viewed, so checkShowOnBoard returns
     * false from then on.
     */
    fun onBoardIsViewed(){
        onBoardScreen.currentNumber = 0
        preferenceStorage.carOnBoard = OnBoardStatus.VIEWED
    }

    fun checkToLeft(){
        // Clamped at 0; checkToRight clamps at 3, which gives four pages.
        if(onBoardScreen.currentNumber > 0) onBoardScreen.currentNumber -= 1
    }

    fun checkToRight(){
        if(onBoardScreen.currentNumber < 3) onBoardScreen.currentNumber += 1
    }

    /**
     * Cancels the last stored countdown and any queued sensor poll before the base cleanup runs.
     */
    override fun onCleared() {
        commandExecutingTimer?.cancel()
        carSensorsUpdateHandler.removeCallbacksAndMessages(null)
        super.onCleared()
    }

    /**
     * Mutable holder of one command's deadline and callbacks; by default the deadline is the
     * moment of creation and both callbacks do nothing.
     */
    class CmdSettings(
        var validUntil: Date = Date(),
        var onSuccess: () -> Unit = {},
        var onTimeout: () -> Unit = {}
    )
}
