/*
 * Suspending check that copies a found update into the given state and raises the dialog flag;
 * null changes nothing.
 */
package com.fensalin.bahonom

import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.util.AppUpdateManager
import com.fensalin.bahonom.util.UpdateInfo

suspend fun showUpdateIfAvailable(
    updateInfo: MutableState<UpdateInfo?>,
    showUpdateDialog: MutableState<Boolean>
) {

    val update = AppUpdateManager.checkForUpdates()

    if (update != null) {

        updateInfo.value = update

        showUpdateDialog.value = true
    }
}
