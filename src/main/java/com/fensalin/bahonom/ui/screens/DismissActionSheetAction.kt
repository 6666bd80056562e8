/*
 * A no-argument callback that hides the action sheet by setting its shared visibility flag to
 * false.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

class DismissActionSheetAction(private val showActionSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showActionSheet.value = false;
    }
}
