/*
 * Hides the menu sheet by setting the shared visibility flag to false.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

private class HideMenuSheetA(
    private val showMenuSheetState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {

        showMenuSheetState.value = false
    }
}
