/*
 * Resets every filter to its default (status "All", no category, no team), then closes the filter
 * sheet, all through shared Compose state.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class ResetFiltersAction(
    private val selectedStatus: MutableState<String>,
    private val selectedCategory: MutableState<Int?>,
    private val selectedTeam: MutableState<Int?>,
    private val showFilterSheet: MutableState<Boolean>
) :
    () -> Unit {
    override fun invoke() {
        selectedStatus.value = "All"
        selectedCategory.value = null
        selectedTeam.value = null
        showFilterSheet.value = false
    }
}
