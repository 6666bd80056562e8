/*
 * Stores the chosen team id, null included, in the shared team state, replacing any earlier
 * choice.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

private class SelectTeamAction(
    private val selectedTeam: MutableState<Int?>
) :
    (Int?) -> Unit {
    override fun invoke(teamId: Int?) {
        selectedTeam.value = teamId
    }
}
