/*
 * A no-argument callback whose only effect is setting the shared sheet-visibility flag to false.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class HideActionSheetAction(private val showActionSheet: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showActionSheet.value = false
    }
}
