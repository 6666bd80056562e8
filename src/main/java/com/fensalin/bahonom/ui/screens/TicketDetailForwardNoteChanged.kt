/*
 * Writes each new forward-note text straight into the shared note state.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketDetailForwardNoteChanged(private val forwardNote: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(value: String) {
        forwardNote.value = value
    }
}
