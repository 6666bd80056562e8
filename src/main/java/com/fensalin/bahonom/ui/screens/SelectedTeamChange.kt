/*
 * Writes the picked team id into caller-owned state as an (Int?) -> Unit callback; null matches
 * the reset value.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Stores the chosen team filter.
 */
internal class SelectedTeamChange(
    private val selectedTeam: MutableState<Int?>
) : Function1<Int?, Unit> {

    override fun invoke(teamId: Int?) {
        selectedTeam.value = teamId
    }
}
