/*
 * Writes the picked status string into caller-owned state, serving as a (String) -> Unit callback.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

/**
 * Stores the chosen status filter.
 */
internal class SelectedStatusChange(
    private val selectedStatus: MutableState<String>
) : Function1<String, Unit> {

    override fun invoke(status: String) {
        selectedStatus.value = status
    }
}
