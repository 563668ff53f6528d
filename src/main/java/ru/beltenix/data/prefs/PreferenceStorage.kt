/*
 * Contract for the app's persisted settings: auth and push tokens, car settings, four sensor
 * slots, per-screen onboarding states, security options, display choices and a notification
 * counter.
 */
package ru.beltenix.data.prefs

import ru.beltenix.model.OnBoardStatus
import ru.beltenix.model.response.SensorIcon

interface PreferenceStorage {
    var token: String?
    var carPrefs: CarPrefs
    /**
     * Sensor slots are nullable, so a slot can report no icon.
     */
    var firstSensor: SensorIcon?
    var secondSensor: SensorIcon?
    var thirdSensor: SensorIcon?
    var fourthSensor: SensorIcon?
    var historyOnBoard: OnBoardStatus
    var statisticOnBoard: OnBoardStatus
    var carOnBoard: OnBoardStatus
    var emergencyOnBoard: OnBoardStatus
    var mapOnBoard: OnBoardStatus
    var settingsOnBoard: OnBoardStatus
    var touchId: Boolean
    var nightMode: Boolean
    var startApp: Int
    var mapProvider: Int
    var pinCode: String?
    var encodedPin: String?
    var lastNotificationId: Int
    /**
     * Read-only here, so callers cannot change demo mode through this interface.
     */
    val demoMode: Boolean
    var fcmToken: String?
    var pushEnabled: Boolean
}
