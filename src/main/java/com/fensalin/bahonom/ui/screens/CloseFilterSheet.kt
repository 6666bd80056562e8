/*
 * Function object that hides the filter sheet by writing false into its shared visibility state.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

private class CloseFilterSheet(
    private val showFilterSheet: MutableState<Boolean>
) :
    () -> Unit {
    override fun invoke() {
        showFilterSheet.value = false
    }
}
