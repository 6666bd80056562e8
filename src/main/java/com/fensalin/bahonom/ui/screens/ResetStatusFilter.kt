/*
 * Restores the status filter to "All", its default in the filter icon's check.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class ResetStatusFilter(
    val selectedStatus: MutableState<String>
) : Function0<Unit> {
    override fun invoke(): Unit {
        selectedStatus.value = "All"
    }
}
