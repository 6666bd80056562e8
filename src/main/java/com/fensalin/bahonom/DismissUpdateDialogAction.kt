/*
 * Acts as a no-argument callback that hides the update dialog by clearing its shared flag.
 */
package com.fensalin.bahonom

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

internal class DismissUpdateDialogAction(private val showUpdateDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() { showUpdateDialog.value = false }
}
