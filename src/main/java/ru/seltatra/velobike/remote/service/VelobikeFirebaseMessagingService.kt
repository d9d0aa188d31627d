/*
 * Receives push messages for the app and decides what each one triggers. A message carrying the
 * config-state key only marks the cached config as stale and shows nothing. Any other message is
 * reported to the Devino SDK as delivered. It is then parsed by PushHelper into a typed message,
 * which either starts TrackingService (rental start or end) or sends a local broadcast to show the
 * text in a fragment. In those three cases a notification that opens MainActivity is also posted.
 * A new FCM token leads to a fresh subscription to the push topic.
 */
package ru.seltatra.velobike.remote.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.devinotele.devinosdk.sdk.DevinoSdk
import com.devinotele.devinosdk.sdk.DevinoSdkPushService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import ru.seltatra.velobike.R
import ru.seltatra.velobike.TrackingService
import ru.seltatra.velobike.cache.PreferencesHelper
import ru.seltatra.velobike.data.Entities.GeneralPushMessage
import ru.seltatra.velobike.data.Entities.RentalEndPushMessage
import ru.seltatra.velobike.data.Entities.RentalStartPushMessage
import ru.seltatra.velobike.extensions.startServiceSafe
import ru.seltatra.velobike.ui.Activities.MainActivity
import ru.seltatra.velobike.util.PushHelper
import timber.log.Timber

class VelobikeFirebaseMessagingService : DevinoSdkPushService() {

    // Configuration push commands constants
    companion object {
        const val CONFIG_STATE_KEY = "CONFIG_STATE"
        const val TITLE_KEY = "title"
        const val BODY_KEY = "body"
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Timber.d("New PUSH: ${message.messageId}")
        // Config-state pushes are consumed here and never reach showPushNotification or the Devino
        // delivery report.
        if (message.data.containsKey(CONFIG_STATE_KEY)) {
            // Remember that a config state push was received
            PreferencesHelper(applicationContext).setConfigStale(true)
        } else {
            // If DevinoSdk is not initialized or pushEvent throws, the notification is skipped as
            // well, because the report comes first in the same try block. Exceptions from
            // showPushNotification are caught here too.
            try {
                DevinoSdk.getInstance()
                    .pushEvent(message.data["pushId"], "DELIVERED", null)
                showPushNotification(message)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log("Devino: push notification tried but service hadn't initialized")
                Timber.e(e)
            }
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Timber.d("New PUSH token: $newToken")
        // Resubscribe topic with new firebase token
        FirebaseMessaging.getInstance().subscribeToTopic("PUSH_RC")
    }

    fun showPushNotification(remoteMessage: RemoteMessage) {
        // When PushHelper cannot parse the data payload, the let block is skipped and the run
        // branch at the end only logs a warning.
        PushHelper.parse(remoteMessage.data)?.let {
            // Only data payload notifications are expected - title and body are extracted from it.
            val title = remoteMessage.data.getValue(TITLE_KEY)
            val body = remoteMessage.data.getValue(BODY_KEY)

            // Make a notification tap action
            val contentPI = PendingIntent.getActivity(
                this,
                0,
                Intent(
                    this,
                    MainActivity::class.java
                ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_ONE_SHOT
            )

            // On Android O and later the channel is registered on every push before the builder is
            // created, since a builder for those versions must name an existing channel.
            val notificationBuilder =
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    val NOTIFICATION_CHANNEL_ID = "velobike_notification_channel_1"
                    val channel = NotificationChannel(
                        NOTIFICATION_CHANNEL_ID,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                        channel
                    )

                    NotificationCompat.Builder(
                        applicationContext,
                        NOTIFICATION_CHANNEL_ID
                    )
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle(title)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentIntent(contentPI)
                        .setContentText(body)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setChannelId(NOTIFICATION_CHANNEL_ID)
                        .setAutoCancel(true)
                } else {
                    // Below Android O there are no channels, so the builder is created without a
                    // channel id.
                    NotificationCompat.Builder(applicationContext)
                        .setSmallIcon(R.drawable.icon)
                        .setContentIntent(contentPI)
                        .setContentTitle(title)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setContentText(body)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true)
                }

            val resultIntent = Intent(
                this,
                MainActivity::class.java
            )
            // The parsed type selects a side effect: rental end or start pushes hand the parsed
            // object to TrackingService under a distinct action, while a general push broadcasts
            // title and body inside the app.
            if (it is RentalEndPushMessage) {
                startServiceSafe(Intent(this, TrackingService::class.java).apply {
                    putExtra("ride_state", it)
                    action = "ride_end_push"
                })
            } else if (it is RentalStartPushMessage) {
                startServiceSafe(Intent(this, TrackingService::class.java).apply {
                    putExtra("ride_state", it)
                    action = "ride_start_push"
                })
            } else if (it is GeneralPushMessage) {
                val broadcastIntent = Intent("ru.seltatra.velobike.PUSH_SHOW_FRAGMENT")
                broadcastIntent.putExtra("push_show_fragment_title", title)
                broadcastIntent.putExtra("push_show_fragment_message", body)
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)
            } else {
                // Returning here means an unrecognized type gets neither a side effect nor a
                // notification.
                Timber.w("Unknown PUSH type - not handled")
                return
            }

            val resultPendingIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            notificationBuilder.setContentIntent(resultPendingIntent)
            // Every notification is posted with id 0, so a new push replaces the one already shown
            // instead of stacking.
            NotificationManagerCompat.from(applicationContext)
                .notify(0, notificationBuilder.build())
        } ?: run {
            Timber.w("PUSH is not parsed. Data payload: ${remoteMessage.data}")
        }
    }
}
