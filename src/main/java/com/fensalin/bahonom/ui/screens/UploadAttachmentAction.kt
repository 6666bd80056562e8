/*
 * A callback that hides the action sheet and then works in a coroutine. It posts a reply with one
 * fixed attachment, shows a short toast and reloads the ticket detail through refreshData. The
 * attachment is a fixed file name paired with a fixed remote image URL.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UploadAttachmentAction(private val scope: CoroutineScope, private val showActionSheet: MutableState<Boolean>, private val ticketRepository: TicketRepository, private val ticketId: Int, private val context: Context, private val ticketDetail: MutableState<TicketDetail?>) : Function0<Unit> {
    override fun invoke() {
        showActionSheet.value = false;
        scope.launch {
            // Each pair holds a file name first and a URL second.
            val attachments = listOf(Pair("attached_image.jpg", "https://picsum.photos/seed/attachment/800/600"));
            ticketRepository.sendReply(ticketId, "Simulated upload: attached_image.jpg", attachments);
            Toast.makeText(context, "Simulated upload complete", Toast.LENGTH_SHORT).show();
            refreshData(scope, ticketRepository, ticketId, ticketDetail);
        }
    }
}
