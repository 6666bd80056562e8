/*
 * A no-argument callback that passes the reply text state and the staff member's name to
 * insertMention when invoked.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.fensalin.bahonom.data.model.User

internal class MentionInsertAction(
    private val staff: User,
    private val replyText: MutableState<TextFieldValue>,
) : Function0<Unit> {
    override fun invoke() {
        insertMention(this.replyText, this.staff.name)
    }
}
