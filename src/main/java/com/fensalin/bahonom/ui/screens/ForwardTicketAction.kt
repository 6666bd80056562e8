/*
 * Forwards one ticket in a coroutine, reading type, target and note from Compose state and setting
 * the busy flag around the repository call. The result goes to toastForwardResult; only on success
 * are the dialog closed, note and selection cleared and the detail refreshed through refreshData.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ForwardTicketAction(
    private val scope: CoroutineScope,
    private val selectedForwardId: MutableState<Int?>,
    private val ticketRepository: TicketRepository,
    private val ticketId: Int,
    private val forwardBusy: MutableState<Boolean>,
    private val forwardType: MutableState<String>,
    private val forwardNote: MutableState<String>,
    private val context: Context,
    private val showForwardDialog: MutableState<Boolean>,
    private val ticketDetail: MutableState<TicketDetail?>,
) : () -> Unit {
    override fun invoke() {
        // Nothing to forward until a target has been picked
        val targetId = selectedForwardId.value ?: return
        scope.launch {
            forwardBusy.value = true
            val result = ticketRepository.forwardTicket(
                ticketId,
                forwardType.value,
                targetId,
                forwardNote.value,
            )
            // Reset before reporting, so the busy flag clears whatever the result.
            forwardBusy.value = false
            toastForwardResult(context, result, "Ticket forwarded successfully")
            // On failure the dialog, note and selection are kept so the user can retry with the
            // same input.
            if (result.isSuccess) {
                showForwardDialog.value = false
                forwardNote.value = ""
                selectedForwardId.value = null
                refreshData(scope, ticketRepository, ticketId, ticketDetail)
            }
        }
    }
}
