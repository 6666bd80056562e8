/*
 * Click handler that opens the filter sheet by setting the shared visibility flag to true.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketsOpenFilterSheetAction(private val showFilterSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showFilterSheet.value = true }
}
