package com.fensalin.bahonom

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.util.AppUpdateManager
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadProgressCollector(
    private val context: Context,
    private val downloadProgress: MutableState<Int>,
    private val showDownloadDialog: MutableState<Boolean>
) : FlowCollector<Int> {
    /**
     * Any value of 100 or more counts as finished.
     */
    override suspend fun emit(value: Int) {
        // Stored before the check, so the progress state reaches 100 before the dialog closes.
        downloadProgress.value = value
        // Download finished: close the dialog and hand the APK to the installer
        if (value >= 100) {
            showDownloadDialog.value = false
            val installerLaunched = AppUpdateManager.installApk(context)
            // A failed installer launch only shows a toast; the download dialog stays closed.
            if (!installerLaunched) {
                Toast.makeText(context, "Failed to launch installer", Toast.LENGTH_LONG).show()
            }
        }
    }
}
