/*
 * Runs one update check and, only when it returns a result, stores it and raises the flag that
 * shows the update dialog.
 */
package com.fensalin.bahonom

import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.util.AppUpdateManager
import com.fensalin.bahonom.util.UpdateInfo

internal suspend fun checkForUpdate(
    updateInfo: MutableState<UpdateInfo?>,
    showUpdateDialog: MutableState<Boolean>
) {
    val info = AppUpdateManager.checkForUpdates()
    if (info != null) {
        updateInfo.value = info
        showUpdateDialog.value = true
    }
}
