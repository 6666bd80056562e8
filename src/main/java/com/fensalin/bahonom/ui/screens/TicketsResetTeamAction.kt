/*
 * Clears the team filter by setting the shared selection back to null.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketsResetTeamAction(private val selectedTeam: MutableState<Int?>) : () -> Unit {
    override fun invoke() { selectedTeam.value = null }
}
