/*
 * Closes the menu sheet and then runs the tickets navigation callback, clearing the flag before
 * navigating.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class HideMenuSheetAndNavigate(
    private val onNavigateToTickets: () -> Unit,
    private val showMenuSheetState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {

        showMenuSheetState.value = false
        onNavigateToTickets()
    }
}
