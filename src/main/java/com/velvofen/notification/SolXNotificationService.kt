/*
 * Turns Firebase messages marked app=solx into a high-priority notification on one app channel,
 * and routes the resulting launch intent to a wallet screen. handleNotification builds an intent
 * to LaunchActivity carrying the message extras and posts it as notification 0. When the user taps
 * it, handleIntent reads the same "app" and "type" extras. checkWalletNotificationsChannel has to
 * run before a message arrives, because on Android 8+ a notification posted to a channel that does
 * not exist is not shown.
 */
package com.velvofen.notification

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.velvofen.navigation.SolXNavigator
import org.telegram.messenger.R
import org.telegram.ui.LaunchActivity

object SolXNotificationService {
    private const val TAG = "SolXNotificationService"

    private const val CHANNEL_ID = "wallet_notifications_channel"

    /**
     * Creating a channel with an ID that already exists does not add a second one, so calling this
     * on every start is harmless.
     */
    fun checkWalletNotificationsChannel(context: Context) {
        val name = context.getString(R.string.solx_common_wallet_notifications_channel_name)
        val channel = NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }

    fun handleIntent(activity: Activity, intent: Intent): Boolean {
        // An intent replayed from the recents list returns false so an old notification tap does
        // not navigate again; "transfer" opens transactions, and any other or missing type opens
        // the wallet.
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) return false
        if (intent.getStringExtra("app") != "solx") return false
        when (intent.getStringExtra("type")) {
            "transfer" -> SolXNavigator.openTransactions(activity)
            else -> SolXNavigator.openWallet(activity)
        }
        return true
    }

    fun handleNotification(context: Context, message: RemoteMessage): Boolean {
        // On Android 13+ with notifications turned off, this returns false and builds nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false
        }
        val data = message.data
        Log.d(TAG, "handleNotification: ${TextUtils.join(", ", data.entries.map { "${it.key}=${it.value}" })}")
        if (data["app"] != "solx") return false
        val intent = Intent(context, LaunchActivity::class.java).also {
            it.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // toIntent copies the message bundle into the extras, which is where handleIntent
            // later finds "app" and "type".
            it.putExtras(message.toIntent())
        }
        // Request code 0 combined with FLAG_UPDATE_CURRENT reuses a single PendingIntent and
        // replaces its extras, and ONE_SHOT lets it fire only once.
        val pendingIntent = PendingIntent.getActivity(
            /* context = */ context,
            /* requestCode = */ 0,
            /* intent = */ intent,
            /* flags = */ PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = message.notification
        // The channel passed here is the package name, but setChannelId below replaces it with
        // CHANNEL_ID.
        val notificationBuilder = NotificationCompat.Builder(context, context.packageName)
            .setContentTitle(notification?.title)
            .setContentText(notification?.body)
            .setSmallIcon(R.drawable.notification)
            .setColor(context.getColor(R.color.color_solx_light_indigo))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setChannelId(CHANNEL_ID)
        val permission = android.Manifest.permission.POST_NOTIFICATIONS
        // Without POST_NOTIFICATIONS nothing is posted, yet the method still returns true. The
        // fixed ID 0 means each new notification replaces the previous one.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            NotificationManagerCompat.from(context)
                .notify(0, notificationBuilder.build())
        }
        return true
    }
}
