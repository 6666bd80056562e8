/*
 * Clears the team filter to null, its default in the filter icon's check.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class ResetTeamFilter(
    val selectedTeam: MutableState<Int?>
) : Function0<Unit> {
    override fun invoke(): Unit {
        selectedTeam.value = null
    }
}
