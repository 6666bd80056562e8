/*
 * Clears the status filter by setting the shared selection back to "All".
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketsResetStatusAction(private val selectedStatus: MutableState<String>) : () -> Unit {
    override fun invoke() { selectedStatus.value = "All" }
}
