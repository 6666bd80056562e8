/*
 * Builds a no-argument callback that closes the menu sheet by clearing its state flag, then runs
 * the ticket navigation callback.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

private class NavigateToTicketsAction(
    private val onNavigateToTickets: () -> Unit,
    private val showMenuSheet: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMenuSheet.value = false
        onNavigateToTickets()
    }
}
