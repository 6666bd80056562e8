/*
 * Sets the shared menu-sheet flag to true, so any composable that reads that state recomposes.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class ShowMenuSheetAction(private val showMenuSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMenuSheet.value = true
    }
}
