/*
 * Checks how push messages are handled and where the intents they lead to go. message builds a
 * RemoteMessage from a Bundle with a fixed title and body plus data pairs. handleNotification
 * posts a notification for app=solx and returns false otherwise. A notification tap's saved intent
 * is replayed into LaunchActivity, and walletPage reads the URL loaded by the wallet activity it
 * starts, where a path_ part shows which screen opens; handleIntent is also called directly from a
 * plain activity.
 */
package com.velvofen.host

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.RemoteMessage
import com.velvofen.R
import com.velvofen.TestHost
import com.velvofen.notification.SolXNotificationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.telegram.ui.LaunchActivity

/** Wallet push notifications and the intents their taps bring back to the host. */
@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    /**
     * Read afresh from the app on each use.
     */
    private val manager get() = TestHost.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() {
        TestHost.init()
        // Granting the permission lets notifications be posted on platform versions that require
        // it at runtime.
        shadowOf(TestHost.app as android.app.Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun message(vararg data: Pair<String, String>) = RemoteMessage(Bundle().apply {
        // a notification message: title and body in the gcm.n keys
        putString("gcm.n.e", "1")
        putString("gcm.n.title", "Received 0.5 SOL")
        putString("gcm.n.body", "From @friend")
        // Data pairs go in as plain bundle keys next to the notification keys.
        data.forEach { (key, value) -> putString(key, value) }
    })

    /** The page the wallet screen that [activity] started loads. */
    private fun walletPage(activity: Activity): String {
        // The activity started by the given one, taken as the wallet activity.
        val wallet = TestHost.started(activity) as AppCompatActivity
        val page = wallet.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!.requireView().findViewById<WebView>(R.id.webView)
        return shadowOf(page).lastLoadedUrl
    }

    @Test
    fun aWalletPushIsPostedAndItsTapOpensTransactions() {
        SolXNotificationService.checkWalletNotificationsChannel(TestHost.app)
        // The channel is created first and must have high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("wallet_notifications_channel").importance)

        assertTrue(SolXNotificationService.handleNotification(TestHost.app, message("app" to "solx", "type" to "transfer")))
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("wallet_notifications_channel", notification.channelId)
        assertEquals("Received 0.5 SOL", shadowOf(notification).contentTitle)
        // savedIntent is the intent wrapped by the tap's PendingIntent.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(LaunchActivity::class.java.name, tap.component!!.className)

        // Replaying the tap into LaunchActivity for a transfer opens the wallet on its
        // transactions path.
        val host = Robolectric.buildActivity(LaunchActivity::class.java, tap).setup().get()
        val url = walletPage(host)
        assertTrue(url, url.contains("path_transactions"))
    }

    @Test
    fun aReplacedPushIsTappedWithItsOwnData() {
        SolXNotificationService.handleNotification(TestHost.app, message("app" to "solx", "type" to "transfer"))
        // another type than the first: Robolectric's FLAG_UPDATE_CURRENT adds the new extras to the old ones
        SolXNotificationService.handleNotification(TestHost.app, message("app" to "solx", "type" to "reward"))
        // Both posts leave a single notification, whose tap must carry the second message's type.
        val tap = shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals("reward", tap.getStringExtra("type"))
        val host = Robolectric.buildActivity(LaunchActivity::class.java, tap).setup().get()
        // A reward opens the wallet with no path.
        assertFalse(walletPage(host).contains("path_"))
    }

    @Test
    fun otherPushesAreLeftToTheHost() {
        assertFalse(SolXNotificationService.handleNotification(TestHost.app, message("app" to "other")))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())
    }

    @Test
    fun handleIntentOpensTheWalletForOtherTypesAndSkipsForeignOrHistoryIntents() {
        // Any activity is enough as the caller here.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(SolXNotificationService.handleIntent(host, Intent().putExtra("app", "solx").putExtra("type", "reward")))
        assertFalse(walletPage(host).contains("path_"))

        // Intents from another app, or relaunched from recents via
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY, return false.
        assertFalse(SolXNotificationService.handleIntent(host, Intent().putExtra("app", "other")))
        val fromHistory = Intent().putExtra("app", "solx").addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
        assertFalse(SolXNotificationService.handleIntent(host, fromHistory))
        // Neither rejected intent started anything.
        assertEquals(null, TestHost.started(host))
    }
}
