/*
 * Sets the shared active-action message state to null whenever it is invoked as a no-argument
 * function.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.model.Message

class ClearActiveActionMessageAction(
    private val activeActionMessageState: MutableState<Message?>
) : () -> Unit {
    override fun invoke() {
        activeActionMessageState.value = null
    }
}
