/*
 * Stores a newly picked forward type in shared state.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketDetailForwardTypeSelector(
    private val forwardType: MutableState<String>,
    private val selectedForwardId: MutableState<Int?>
) : (String) -> Unit {
    override fun invoke(newType: String) {
        forwardType.value = newType
        // Clearing here ensures no id chosen under the old type stays selected.
        selectedForwardId.value = null
    }
}
