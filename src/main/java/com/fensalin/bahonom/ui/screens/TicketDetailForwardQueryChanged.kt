/*
 * Copies each new search query string into the shared forward-query state.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketDetailForwardQueryChanged(private val forwardQuery: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(value: String) {
        forwardQuery.value = value
    }
}
