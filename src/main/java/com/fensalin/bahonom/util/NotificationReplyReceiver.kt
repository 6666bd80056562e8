/*
 * Handles the quick-reply action on a ticket notification. It reads the typed text from the
 * RemoteInput results, sends it as a ticket reply on a background IO coroutine, and then posts
 * either a confirmation or a failure notification. goAsync keeps the broadcast alive until the
 * coroutine's finally block calls finish. PreferencesManager is initialised before the coroutine
 * builds the repository.
 */
package com.fensalin.bahonom.util

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.fensalin.bahonom.data.network.PreferencesManager
import com.fensalin.bahonom.data.repository.TicketRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationReplyReceiver : android.content.BroadcastReceiver() {

    companion object {
        const val ACTION_QUICK_REPLY = "com.fensalin.bahonom.ACTION_QUICK_REPLY"
        const val EXTRA_TICKET_ID = "extra_ticket_id"
        const val EXTRA_NOTIFICATION_ID = "extra_notification_id"
        const val KEY_QUICK_REPLY = "key_quick_reply"
        private const val TAG = "NotifReply"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action != ACTION_QUICK_REPLY) return

        PreferencesManager.init(context.applicationContext)

        val results = RemoteInput.getResultsFromIntent(intent)
        // A missing results bundle, a missing key or whitespace-only text all end up as an empty
        // string, which the check below rejects.
        val replyText = results?.getCharSequence(KEY_QUICK_REPLY)?.toString()?.trim().orEmpty()
        // Both ids fall back to -1 when the extra is absent, so any value of 0 or less is treated
        // as missing.
        val ticketId = intent.getIntExtra(EXTRA_TICKET_ID, -1)
        val notifId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1)

        if (replyText.isEmpty() || ticketId <= 0) {
            Toast.makeText(context, "Reply failed", Toast.LENGTH_SHORT).show()
            return
        }

        // onReceive returns right after launching the coroutine, and pendingResult holds the
        // broadcast open until finish runs in the finally block, which happens on every path.
        val pendingResult = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val repo = TicketRepositoryImpl()
                val result = repo.sendReply(ticketId, replyText, emptyList())
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The channel is created before any notify call on it; creating a channel that
                // already exists does no harm.
                NotificationManagerCompat.from(context).createNotificationChannel(
                    NotificationChannelCompat.Builder("bahon_tickets_channel", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName("Tickets").build()
                )
                if (result.isSuccess) {
                    // Reusing the original notification id replaces that notification with the
                    // confirmation; without an id, nothing is posted.
                    if (notifId > 0) {
                        val confirm = androidx.core.app.NotificationCompat.Builder(context, "bahon_tickets_channel")
                            .setSmallIcon(android.R.drawable.ic_dialog_info)
                            .setContentTitle("Reply sent")
                            .setContentText(replyText)
                            .setAutoCancel(true)
                            .setPriority(androidx.core.app.NotificationCompat.PRIORITY_LOW)
                            .build()
                        notificationManager.notify(notifId, confirm)
                    }
                    Log.d(TAG, "Quick reply sent for ticket $ticketId")
                } else {
                    Log.e(TAG, "Quick reply failed: ${result.exceptionOrNull()?.message}")
                    // With no usable id, one is taken from the clock, e.g. 5000000000 % 2147483647
                    // = 705032706.
                    val id = if (notifId > 0) notifId else (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
                    val failureNotification = androidx.core.app.NotificationCompat.Builder(context, "bahon_tickets_channel")
                        .setSmallIcon(android.R.drawable.ic_dialog_alert)
                        .setContentTitle("Reply failed")
                        .setContentText(result.exceptionOrNull()?.localizedMessage ?: "Could not send reply")
                        .setAutoCancel(true)
                        .build()
                    notificationManager.notify(id, failureNotification)
                }
            } catch (e: Exception) {
                // Thrown errors are only logged, and no failure notification is shown.
                Log.e(TAG, "Quick reply error", e)
            } finally {
                pendingResult.finish()
            }
        }
    }
}
