/*
 * Hides the filter sheet when invoked by setting the shared visibility state to false, which
 * Compose readers observe.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissFilterSheet(
    private val showFilterSheet: MutableState<Boolean>
) :
    () -> Unit {
    override fun invoke() {
        showFilterSheet.value = false
    }
}
