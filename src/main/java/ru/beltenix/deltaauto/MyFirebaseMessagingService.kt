/*
 * Handles Firebase Cloud Messaging callbacks. A new token is saved in PreferenceStorage, and each
 * incoming message that has a body is posted as a notification. The same storage keeps a counter
 * that gives each notification its id.
 */
package ru.beltenix.deltaauto

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import dagger.android.AndroidInjection

import javax.inject.Inject

import ru.beltenix.data.prefs.PreferenceStorage

/**
 * Push: a new token is stored (MainViewModel registers it with the server), a message is shown as a notification.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var mPreferenceStorage: PreferenceStorage

    override fun onCreate() {
        // Injection has to come before super.onCreate() so that mPreferenceStorage is set before
        // any callback reads it. Touching the lateinit field uninitialised would throw.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onNewToken(token: String) {
        mPreferenceStorage.fcmToken = token
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // A message with neither a notification body nor a data "body" entry returns here and
        // posts nothing. The title, by contrast, always ends up with at least the app name.
        val title = message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name)
        val text = message.notification?.body ?: message.data["body"] ?: return
        // Notification channels exist only from API 26 on. The channel is registered on every
        // message before posting, so it is present even on the first push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .build()
        // Storing the incremented counter gives each push its own id, so a new message does not
        // replace an earlier one. For example, a stored 4 yields id 5, and 5 is saved for next
        // time.
        val id = mPreferenceStorage.lastNotificationId + 1
        mPreferenceStorage.lastNotificationId = id
        NotificationManagerCompat.from(this).notify(id, notification)
    }

    companion object {
        private const val CHANNEL_ID = "delta_auto"
    }
}
