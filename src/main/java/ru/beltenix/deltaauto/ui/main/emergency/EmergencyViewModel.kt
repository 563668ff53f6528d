/*
 * Drives the emergency screen: sends an SOS alarm with the device's last known position, starts a
 * phone call, and steps through a two-page onboarding. A signal tap checks demo mode and network,
 * then fetches the location and calls the user interactor. Every path ends by posting one
 * SignalResult, wrapped in an Event, to signalResult. A successful alarm also writes an Sos
 * history item for the chosen car. Location updates started here use the shared locationCallback
 * and are removed in onCleared, so starting and removing them must use that same instance.
 */
package ru.beltenix.deltaauto.ui.main.emergency

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import ru.beltenix.data.Event
import ru.beltenix.data.prefs.PreferenceStorage
import ru.beltenix.deltaauto.App
import ru.beltenix.deltaauto.CommonUtils
import ru.beltenix.deltaauto.isNetworkAvailable
import ru.beltenix.deltaauto.onProgress
import ru.beltenix.deltaauto.ui.BaseViewModel
import ru.beltenix.deltaauto.ui.view.EventType
import ru.beltenix.deltaauto.utils.SingleLiveData
import ru.beltenix.domain.interactors.ObjectInteractor
import ru.beltenix.domain.interactors.UserInteractor
import ru.beltenix.model.CurrentScreen
import ru.beltenix.model.OnBoardStatus
import ru.beltenix.model.database.HistoryItem

class EmergencyViewModel @Inject constructor(
    private val userInteractor: UserInteractor,
    private val objectInteractor: ObjectInteractor,
    private val preferenceStorage: PreferenceStorage
) : BaseViewModel() {

    /**
     * Read once at construction, so later preference changes do not reach this flag, while
     * checkShowOnBoard rereads the same condition each time it is called.
     */
    var isShowOnBoard: Boolean = preferenceStorage.startApp == 2 &&
            preferenceStorage.emergencyOnBoard!=OnBoardStatus.VIEWED

    private val _progressVisibility = MutableLiveData<Boolean>()
    val progressVisibility: LiveData<Boolean>
        get() = _progressVisibility
    private val _signalResult: MutableLiveData<Event<SignalResult>> = MutableLiveData()
    val signalResult: LiveData<Event<SignalResult>>
        get() = _signalResult

    /**
     * The same instance goes to requestLocationUpdates and removeLocationUpdates, and removal
     * matches by this reference.
     */
    private val locationCallback: LocationCallback = LocationCallback()

    /**
     * Gets a client from the App instance on every call instead of caching one.
     */
    private fun getLocationProvider(): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(App.instance)

    val onBoardShow=SingleLiveData<Boolean>()
    var onBoardScreen=CurrentScreen.EMERGENCY


    @SuppressLint("MissingPermission")
    fun onSignalClick(context: Context) {
        // Demo mode skips the network and location checks and sends the fixed coordinates 0,0.
        if (preferenceStorage.demoMode) {
            sendAlarm(LatLng(0.0, 0.0))
        } else {
            // Without network the alarm is never attempted, and ERROR_NETWORK is reported at once.
            if (context.isNetworkAvailable(preferenceStorage)) {
                getLocationProvider()
                    .lastLocation
                    .addOnSuccessListener { location ->
                        location?.let {
                            // lastLocation can succeed with null when no fix is cached, and that
                            // case reports ERROR_LOCATION just like a failed task.
                            sendAlarm(LatLng(it.latitude, it.longitude))
                        } ?: signalFail(SignalResult.ERROR_LOCATION)
                    }
                    .addOnFailureListener {
                        signalFail(SignalResult.ERROR_LOCATION)
                    }
            } else {
                signalFail(SignalResult.ERROR_NETWORK)
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun startLocationUpdates(context: Context) {
        // Asks for high accuracy with a nominal 10-second interval, but accepts updates as often
        // as every second; they are delivered on the main looper.
        val locationRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            .setInterval(10000L)
            .setFastestInterval(1000L)
        getLocationProvider()
            .requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    /**
     * Progress visibility is toggled around the request through onProgress. Results are observed
     * on the main thread, so the LiveData value can be set directly.
     */
    private fun sendAlarm(loc: LatLng) {
        userInteractor.sendAlarm(
            preferenceStorage.carPrefs.chosenCarId,
            loc.latitude,
            loc.longitude
        ).observeOn(AndroidSchedulers.mainThread())
            .onProgress { _progressVisibility.postValue(it) }
            .subscribe({
                // The car id is read again after the request. An empty id skips the history write,
                // but SUCCESS is still emitted.
                val chosenCarId = preferenceStorage.carPrefs.chosenCarId
                if (chosenCarId.isNotEmpty()) {
                    // The history insert runs on its own. Its result and errors are ignored, and
                    // its subscription is disposed together with the ViewModel.
                    objectInteractor
                        .insertHistoryItemDb(
                            HistoryItem.fromCommand(chosenCarId, EventType.Sos.value)
                        )
                        .subscribe({ },{ })
                        .addTo(compositeDisposable)
                }
                _signalResult.value = Event(SignalResult.SUCCESS)
            }, {
                // Any failure of the alarm request is reported as ERROR_NETWORK, whatever its
                // cause.
                signalFail(SignalResult.ERROR_NETWORK)
                it.printStackTrace()
            })
            .addTo(compositeDisposable)
    }

    /**
     * Uses setValue, so it must run on the main thread; Task listeners added without an executor
     * run there.
     */
    private fun signalFail(signalResult: SignalResult) {
        _signalResult.value = Event(signalResult)
    }

    fun onCallClick(context: Context) {
        // The call intent is started only from inside the callback passed to the permission
        // helper.
        CommonUtils.requestCallPermission(context, {
            ContextCompat.startActivity(
                context,
                Intent(
                    Intent.ACTION_CALL,
                    Uri.parse("tel:+7(555)010-00-00")
                ),
                null
            )
        })
    }

    private fun disconnectGoogleApiClient() {
        getLocationProvider().removeLocationUpdates(locationCallback)
    }

    /**
     * Clearing the ViewModel also removes the location updates, so the callback does not outlive
     * the screen.
     */
    override fun onCleared() {
        super.onCleared()
        disconnectGoogleApiClient()
    }

    fun checkShowOnBoard() {
        if (preferenceStorage.startApp == 2 &&
            preferenceStorage.emergencyOnBoard!=OnBoardStatus.VIEWED) {
            onBoardShow.postValue(true)
        }
    }

    /**
     * Resets the onboarding page to 0 and stores VIEWED. After that, checkShowOnBoard posts
     * nothing.
     */
    fun onBoardIsViewed() {
            onBoardScreen.currentNumber=0
            preferenceStorage.emergencyOnBoard = OnBoardStatus.VIEWED
    }

    /**
     * Pages stay within 0..1: from 0, a left step leaves it at 0.
     */
    fun checkToLeft() {
        if (onBoardScreen.currentNumber>0) {
            onBoardScreen.currentNumber = onBoardScreen.currentNumber - 1
        }
    }

    /**
     * From 1, a right step leaves it at 1; from 0 it moves to 1.
     */
    fun checkToRight() {
        if (onBoardScreen.currentNumber<1) {
            onBoardScreen.currentNumber = onBoardScreen.currentNumber + 1
        }
    }
}
