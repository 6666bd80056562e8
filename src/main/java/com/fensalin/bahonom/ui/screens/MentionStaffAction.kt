/*
 * A reusable no-argument callback that passes the reply text state and one staff member's name to
 * insertMention.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.fensalin.bahonom.data.model.User

private class MentionStaffAction(
    private val staff: User,
    private val replyText: MutableState<TextFieldValue>,
) : () -> Unit {
    override fun invoke() {
        insertMention(replyText, staff.name)
    }
}
