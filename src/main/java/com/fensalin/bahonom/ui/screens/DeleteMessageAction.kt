/*
 * Deletes one reply of a ticket as a zero-argument callback. Three steps run in order inside a
 * coroutine on the given scope: the delete call, a confirmation toast, and a reload through
 * refreshData into ticketDetailState. The active-action message state is cleared right after the
 * launch, without waiting for that work.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteMessageAction(
    private val scope: CoroutineScope,
    private val ticketRepository: TicketRepository,
    private val ticketId: Int,
    private val msg: Message,
    private val context: Context,
    private val ticketDetailState: MutableState<TicketDetail?>,
    private val activeActionMessageState: MutableState<Message?>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // If deleteReply throws, the toast and refresh below it are skipped, because the
            // exception ends this coroutine body.
            ticketRepository.deleteReply(ticketId, msg.message_id)
            Toast.makeText(context, "Message deleted", Toast.LENGTH_SHORT).show()
            refreshData(scope, ticketRepository, ticketId, ticketDetailState)
        }
        activeActionMessageState.value = null
    }
}
