/*
 * Takes an id and stores it as the selected forward target in shared state.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketDetailForwardIdSelected(private val selectedForwardId: MutableState<Int?>) :
    (Int) -> Unit {
    override fun invoke(id: Int) {
        selectedForwardId.value = id
    }
}
