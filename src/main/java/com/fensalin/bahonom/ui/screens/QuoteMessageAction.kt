/*
 * Sets a message as quoted for the next reply and clears any edit in progress and the
 * active-action message state, so quoting and editing are not both set.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.model.Message

class QuoteMessageAction(
    private val msg: Message,
    private val quotedMessageState: MutableState<Message?>,
    private val editingMessageState: MutableState<Message?>,
    private val activeActionMessageState: MutableState<Message?>
) : () -> Unit {
    override fun invoke() {
        quotedMessageState.value = msg
        editingMessageState.value = null
        activeActionMessageState.value = null
    }
}
