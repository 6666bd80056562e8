/*
 * Restores the caller's four shared filter states in one call and can be passed wherever a
 * no-argument Unit callback is expected.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Clears every filter and hides the filter sheet.
 */
internal class ResetFilters(
    private val selectedStatus: MutableState<String>,
    private val selectedCategory: MutableState<Int?>,
    private val selectedTeam: MutableState<Int?>,
    private val showFilterSheet: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        // Status resets to the "All" string, while category and team reset to null.
        selectedStatus.value = "All"
        selectedCategory.value = null
        selectedTeam.value = null
        showFilterSheet.value = false
    }
}
