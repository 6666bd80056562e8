/*
 * Hides the menu sheet when invoked by setting the held visibility state to false.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class HideMenuSheetAction(private val showMenuSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMenuSheet.value = false
    }
}
