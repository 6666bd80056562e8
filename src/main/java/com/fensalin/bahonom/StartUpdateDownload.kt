/*
 * Swaps the update prompt for the download dialog, then collects the APK download from info.apkUrl
 * with DownloadProgressCollector, which is handed the progress state and the dialog flag. On any
 * failure other than cancellation it prints the stack trace, hides the download dialog and shows a
 * long toast.
 */
package com.fensalin.bahonom

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.util.AppUpdateManager
import com.fensalin.bahonom.util.UpdateInfo
import kotlinx.coroutines.CancellationException

internal suspend fun startUpdateDownload(
    context: Context,
    info: UpdateInfo,
    showUpdateDialog: MutableState<Boolean>,
    showDownloadDialog: MutableState<Boolean>,
    downloadProgress: MutableState<Int>,
) {
    // Both flags flip before the download starts, so the prompt is gone and the progress dialog is
    // visible while collect suspends.
    showUpdateDialog.value = false
    showDownloadDialog.value = true
    try {
        AppUpdateManager.downloadApk(context, info.apkUrl)
            .collect(DownloadProgressCollector(context, downloadProgress, showDownloadDialog))
    } catch (e: Exception) {
        // A cancelled scope is no failure: it shows no toast and the coroutine ends cancelled.
        if (e is CancellationException) throw e
        e.printStackTrace()
        showDownloadDialog.value = false
        Toast.makeText(
            context,
            "Download failed: ${e.localizedMessage ?: "File not found or network error"}",
            Toast.LENGTH_LONG,
        ).show()
    }
}
