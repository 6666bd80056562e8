/*
 * Sends a new ticket reply or edits an existing one, using Compose state shared with the screen.
 * It snapshots the text, edit target, quote and attachments, sets the sending flag, clears the
 * field, then makes the repository call in a coroutine. Edits go through editReply, and new
 * replies go through sendReply. On failure the text is restored and a toast shows the error. On
 * success the edit or quote state is cleared and the ticket data is refreshed.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TicketDetailSendAction(
    private val canSend: Boolean,
    private val scope: CoroutineScope,
    private val isSending: MutableState<Boolean>,
    private val replyText: MutableState<TextFieldValue>,
    private val editingMessage: MutableState<Message?>,
    private val quotedMessage: MutableState<Message?>,
    private val pendingAttachments: MutableState<List<PendingAttachment>>,
    private val ticketRepository: TicketRepository,
    private val ticketId: Int,
    private val context: Context,
    private val ticketDetail: MutableState<TicketDetail?>
) : () -> Unit {
    override fun invoke() {
        // The isSending check drops repeat taps while a request is in flight, and canSend is fixed
        // when the action is built.
        if (!canSend || isSending.value) return
        val plain = replyText.value
        val editing = editingMessage.value
        val quoted = quotedMessage.value
        // Later steps use this (path, mime) snapshot, not the live attachment list.
        val atts = pendingAttachments.value.map { Pair(it.path, it.mime) }
        isSending.value = true
        // The field is cleared before the request; plain keeps the old value, selection included,
        // so that a failure can put it back.
        replyText.value = TextFieldValue("")
        scope.launch {
            // The sending flag is cleared on every exit, including failures and exceptions.
            try {
                if (editing != null) {
                    // Edits send only the plain text; the quote and pending attachments are left
                    // untouched on this path.
                    val result = ticketRepository.editReply(ticketId, editing.message_id, plain.text)
                    if (result.isFailure) {
                        replyText.value = plain
                        Toast.makeText(
                            context,
                            result.exceptionOrNull()?.message ?: "Send failed",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@launch
                    }
                    editingMessage.value = null
                } else {
                    // A quoted message is prepended as an HTML blockquote with its author.
                    val message = if (quoted != null) {
                        // Example: a quoted message "<b>Hi</b> &amp; bye" by user x1 becomes "Hi &
                        // bye", which is re-encoded to give "<blockquote><b>@x1</b>: Hi &amp;
                        // bye</blockquote>" followed by the reply text.
                        val quotedPlain =
                            Html.fromHtml(quoted.message, Html.FROM_HTML_MODE_LEGACY)
                                .toString()
                        "<blockquote><b>@${TextUtils.htmlEncode(quoted.user_name.toString())}</b>: " +
                            "${TextUtils.htmlEncode(quotedPlain)}</blockquote>${plain.text}"
                    } else plain.text
                    val result = ticketRepository.sendReply(ticketId, message, atts)
                    if (result.isFailure) {
                        replyText.value = plain
                        Toast.makeText(
                            context,
                            result.exceptionOrNull()?.message ?: "Send failed",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@launch
                    }
                    // The sent attachment files are removed only after a successful send; on
                    // failure they remain for a retry, and any added meanwhile stay pending.
                    atts.forEach { File(it.first).delete() }
                    pendingAttachments.value =
                        pendingAttachments.value.filter { p -> atts.none { it.first == p.path } }
                    quotedMessage.value = null
                }
                // The refresh runs only after a successful edit or send, because both failure
                // branches return early.
                refreshData(scope, ticketRepository, ticketId, ticketDetail)
            } finally {
                isSending.value = false
            }
        }
    }
}
