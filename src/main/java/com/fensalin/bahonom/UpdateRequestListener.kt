/*
 * Answers user-requested update checks: each value from AppUpdateManager.checkRequests triggers a
 * fresh check that either opens the update dialog or shows an up-to-date toast.
 */
package com.fensalin.bahonom

import android.content.Context
import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.util.AppUpdateManager
import com.fensalin.bahonom.util.UpdateInfo

internal suspend fun listenForUpdateRequests(
    context: Context,
    updateInfo: MutableState<UpdateInfo?>,
    showUpdateDialog: MutableState<Boolean>
) {
    // collect suspends while the flow stays active, so this needs its own coroutine; requests are
    // handled one at a time.
    AppUpdateManager.checkRequests.collect {
        val info = AppUpdateManager.checkForUpdates()
        if (info != null) {
            // A newer build is available; show the update dialog.
            updateInfo.value = info
            showUpdateDialog.value = true
        } else {
            // Already on the latest version; tell the user.
            android.widget.Toast
                .makeText(
                    context,
                    "You're up to date",
                    android.widget.Toast.LENGTH_SHORT
                )
                .show()
        }
    }
}
