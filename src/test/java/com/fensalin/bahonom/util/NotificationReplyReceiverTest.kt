/*
 * Drives NotificationReplyReceiver the way a notification's inline reply would, under Robolectric,
 * then checks the reply in MockDataProvider and what the user is shown. reply builds and sends the
 * broadcast and idles the main looper. awaitNotification polls, because the receiver posts its
 * result notification from a coroutine after onReceive returns. Mock data is reset before each
 * test, and a refusal surfaces either as a "Reply failed" toast or as a "Reply failed"
 * notification.
 */
package com.fensalin.bahonom.util

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensalin.bahonom.data.repository.MockDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class NotificationReplyReceiverTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Shadow of the notification manager, so posted notifications can be read back by id.
     */
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() {
        MockDataProvider.resetMockData()
    }

    /** Sends a quick reply the way the notification's action does, to the receiver the manifest registers. */
    private fun reply(text: String, ticketId: Int?, notificationId: Int) {
        val intent = Intent(NotificationReplyReceiver.ACTION_QUICK_REPLY).setPackage(context.packageName)
            .putExtra(NotificationReplyReceiver.EXTRA_NOTIFICATION_ID, notificationId)
        // Left out when null, so the receiver sees an intent with no ticket id.
        if (ticketId != null) intent.putExtra(NotificationReplyReceiver.EXTRA_TICKET_ID, ticketId)
        val input = RemoteInput.Builder(NotificationReplyReceiver.KEY_QUICK_REPLY).build()
        // Stores the text under KEY_QUICK_REPLY as an inline reply would, so it can be read back
        // with RemoteInput.getResultsFromIntent.
        RemoteInput.addResultsToIntent(arrayOf(input), intent, Bundle().apply {
            putCharSequence(NotificationReplyReceiver.KEY_QUICK_REPLY, text)
        })
        context.sendBroadcast(intent)
        // Running the main looper delivers the broadcast, so onReceive has run before reply
        // returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The receiver posts from its goAsync coroutine. */
    private fun awaitNotification(id: Int): Notification {
        // Checks every 20 ms for up to 5 seconds, and a timeout fails the test with an
        // AssertionError.
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            notifications.getNotification(id)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no notification $id")
    }

    @Test
    fun replyIsAddedToTicketAndReplySentReplacesNotification() {
        reply("Splice done at Mohakhali", 45, 7)

        // The sent notification reuses id 7 from the extra, so it takes the place of the
        // notification that was replied to.
        val sent = awaitNotification(7)
        assertEquals("Reply sent", sent.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("bahon_tickets_channel", NotificationManagerCompat.from(context).getNotificationChannel(sent.channelId)?.id)
        assertEquals("Splice done at Mohakhali", MockDataProvider.ticketDetails.value.getValue(45).messages.last().message)
    }

    @Test
    fun refusals() {
        reply("   ", 45, 7)
        assertEquals("Reply failed", ShadowToast.getTextOfLatestToast())
        // Cleared so that the next assertion cannot pass on this first toast.
        ShadowToast.reset()
        reply("hello", null, 7)
        assertEquals("Reply failed", ShadowToast.getTextOfLatestToast())
        // Neither refusal above posts anything under id 7.
        assertNull(notifications.getNotification(7))

        // An unknown ticket, 999, is refused through a notification under id 8 rather than a
        // toast.
        reply("hello", 999, 8)
        assertEquals("Reply failed", awaitNotification(8).extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
}
