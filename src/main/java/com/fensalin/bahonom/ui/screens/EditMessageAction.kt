/*
 * Switches the reply composer into editing an existing message. It stores the message as the one
 * being edited and clears any quote, so this action never leaves both set. It then loads the
 * message's HTML body, rendered to plain text, into the reply field, and clears the active-action
 * state.
 */
package com.fensalin.bahonom.ui.screens

import android.text.Html
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.fensalin.bahonom.data.model.Message

class EditMessageAction(
    private val msg: Message,
    private val editingMessageState: MutableState<Message?>,
    private val quotedMessageState: MutableState<Message?>,
    private val replyTextState: MutableState<TextFieldValue>,
    private val activeActionMessageState: MutableState<Message?>
) : () -> Unit {
    override fun invoke() {
        editingMessageState.value = msg
        quotedMessageState.value = null
        val plainText =
            Html.fromHtml(msg.message, Html.FROM_HTML_MODE_LEGACY).toString()
        // Cursor is placed at the end of the loaded text
        replyTextState.value = TextFieldValue(
            text = plainText,
            selection = TextRange(plainText.length)
        )
        activeActionMessageState.value = null
    }
}
