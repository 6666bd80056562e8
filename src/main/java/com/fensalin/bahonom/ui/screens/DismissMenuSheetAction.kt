/*
 * Closes the menu sheet by writing false into the shared visibility state it holds.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class DismissMenuSheetAction(private val showMenuSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showMenuSheet.value = false
    }
}
