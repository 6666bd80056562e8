/*
 * Sends a new reply or edits an existing one from the shared text field state, then empties the
 * input and reloads the ticket. The work runs in a coroutine on the given scope. A non-null
 * editingMessage takes priority and turns the action into an edit. Otherwise a quoted message, if
 * set, is prefixed as an HTML blockquote. The used edit or quote state is then reset to null, and
 * refreshData updates ticketDetail.
 */
package com.fensalin.bahonom.ui.screens

import android.text.Html

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendReplyAction(private val scope: CoroutineScope, private val replyText: MutableState<TextFieldValue>, private val ticketRepository: TicketRepository, private val ticketId: Int, private val editingMessage: MutableState<Message?>, private val quotedMessage: MutableState<Message?>, private val ticketDetail: MutableState<TicketDetail?>) : Function0<Unit> {
    override fun invoke() {
        // Whitespace-only input such as "  " skips everything, including the state resets and the
        // refresh.
        if (!replyText.value.text.isBlank()) {
            scope.launch {
                if (editingMessage.value == null) {
                    if (quotedMessage.value != null) {
                        // The quote's HTML is reduced to plain text and then escaped again, so its
                        // characters appear as literal text inside the new markup.
                        val quoteText = Html.fromHtml(quotedMessage.value!!.message, 0).toString();
                        // Prefix the reply with the quoted message as a blockquote
                        val message = "<blockquote><b>@${quotedMessage.value!!.user_name}</b>: ${Html.escapeHtml(quoteText)}</blockquote>${replyText.value.text}";
                        ticketRepository.sendReply(ticketId, message, emptyList());
                        quotedMessage.value = null;
                    } else {
                        ticketRepository.sendReply(ticketId, replyText.value.text, emptyList());
                    }
                } else {
                    val messageId = editingMessage.value!!.message_id;
                    val newMessage = replyText.value.text;
                    ticketRepository.editReply(ticketId, messageId, newMessage);
                    editingMessage.value = null;
                }
                replyText.value = TextFieldValue("");
                refreshData(scope, ticketRepository, ticketId, ticketDetail);
            }
        }
    }
}
