/*
 * A no-argument callback that sets the shared message state to null, so readers of that state see
 * no message.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.model.Message

internal class ClearActiveActionAction(private val activeActionMessage: MutableState<Message?>) : () -> Unit {
    override fun invoke() {
        activeActionMessage.value = null
    }
}
