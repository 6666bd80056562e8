/*
 * Closes the update dialog by setting its shared visibility state to false.
 */
package com.fensalin.bahonom

import androidx.compose.runtime.MutableState

internal class UpdateDialogDismissAction(private val showUpdateDialog: MutableState<Boolean>) {

    operator fun invoke() {
        showUpdateDialog.value = false
    }
}
