/*
 * Closes the forward dialog by setting the shared visibility state to false.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState

internal class TicketDetailForwardDialogDismiss(private val showForwardDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showForwardDialog.value = false
    }
}
