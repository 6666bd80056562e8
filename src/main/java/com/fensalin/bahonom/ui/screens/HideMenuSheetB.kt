/*
 * Hides the menu sheet by writing false to the shared visibility state.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

private class HideMenuSheetB(
    private val showMenuSheetState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {

        showMenuSheetState.value = false
    }
}
