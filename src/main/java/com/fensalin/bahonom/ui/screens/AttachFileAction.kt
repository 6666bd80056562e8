package com.fensalin.bahonom.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState

internal class AttachFileAction(
    private val attachmentPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val showActionSheet: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Close the sheet before the picker takes over the screen.
        showActionSheet.value = false
        attachmentPicker.launch("*/*")
    }
}
