/*
 * Stores each reply-field change as a whole TextFieldValue, so selection and composition are kept
 * with the text.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class TicketDetailReplyTextSetter(
    private val replyText: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(text: TextFieldValue) {
        replyText.value = text
    }
}
