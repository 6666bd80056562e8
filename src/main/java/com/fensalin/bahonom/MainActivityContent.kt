/*
 * Builds the activity's Compose screen: the main screen on a full-size surface, plus an update
 * prompt and a download-progress dialog that appear on top of it. Four remembered state holders
 * connect the parts. The two launched effects receive the update info and prompt flag, and the
 * prompt's buttons receive the prompt flag, the download flag and the progress value. Each dialog
 * is drawn only while its flag is true. The shared dark-theme state picks the progress bar colours
 * and is passed on to the prompt's content.
 */
package com.fensalin.bahonom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.util.UpdateInfo

/**
 * isDarkTheme is a MutableState rather than a plain Boolean, so reading its value inside the
 * composables below makes colour changes trigger recomposition.
 */
class MainActivityContent(private val activity: MainActivity, private val isDarkTheme: MutableState<Boolean>) {
    @Composable
    fun Content() {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // These holders are wrapped in remember, so their values survive recomposition but are
        // lost if this content leaves the composition.
        val showUpdateDialog = remember { mutableStateOf(false) }
        val showDownloadDialog = remember { mutableStateOf(false) }
        // downloadProgress is treated as a percentage: it is divided by 100f for the bar and
        // printed with a % sign, so values from 0 to 100 map to an empty through full bar.
        val downloadProgress = remember { mutableStateOf(0) }
        // A null value means no update is known, and the prompt stays hidden even when
        // showUpdateDialog is true.
        val updateInfo = remember { mutableStateOf<UpdateInfo?>(null) }

        // Runs once on first composition to look for an available update
        LaunchedEffect(Unit) {
            checkForUpdate(updateInfo, showUpdateDialog)
        }
        // Checks asked for from the menu
        LaunchedEffect(Unit) {
            listenForUpdateRequests(context, updateInfo, showUpdateDialog)
        }

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            MainScreen(activity)
        }

        // Both the flag and non-null info are required. Copying the value into a local after the
        // check gives the button and text lambdas a non-null UpdateInfo.
        if (showUpdateDialog.value && updateInfo.value != null) {
            val info = updateInfo.value!!
            AlertDialog(
                onDismissRequest = { showUpdateDialog.value = false },
                confirmButton = {
                    UpdateDownloadButtonContent(
                        scope = scope,
                        context = context,
                        info = info,
                        showUpdateDialog = showUpdateDialog,
                        showDownloadDialog = showDownloadDialog,
                        downloadProgress = downloadProgress,
                        isDarkTheme = isDarkTheme
                    )()
                },
                dismissButton = {
                    OutlinedDismissButtonContent(showUpdateDialog = showUpdateDialog, isDarkTheme = isDarkTheme)()
                },
                title = {
                    ComposableSingletons.MainActivityKt.updateDialogTitle()
                },
                text = {
                    UpdateText(updateInfo = info, isDarkTheme = isDarkTheme)
                },
                shape = RoundedCornerShape(20.dp),
                containerColor = MaterialTheme.colorScheme.surface
            )
        }

        // onDismissRequest does nothing, so tapping outside or pressing back cannot close this
        // dialog; it remains until showDownloadDialog is set to false.
        if (showDownloadDialog.value) {
            AlertDialog(
                onDismissRequest = { },
                confirmButton = {
                    ComposableSingletons.MainActivityKt.emptyContent()
                },
                title = {
                    ComposableSingletons.MainActivityKt.downloadDialogTitle()
                },
                text = {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The progress is computed as a fraction, for example 45 / 100f = 0.45,
                        // which fills 45% of the bar's width. The track and indicator colours
                        // switch on the current isDarkTheme value.
                        LinearProgressIndicator(
                            progress = downloadProgress.value / 100f,
                            modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)),
                            color = if (isDarkTheme.value) Color(0xFF00E5FF) else Color(0xFF004B85),
                            trackColor = if (isDarkTheme.value) Color.White.copy(alpha = 0.1f) else Color(0xFFEFF6FF)
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Shows the raw integer, so a progress of 45 reads "Progress: 45%".
                        Text(
                            text = "Progress: ${downloadProgress.value}%",
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                },
                shape = RoundedCornerShape(20.dp),
                containerColor = MaterialTheme.colorScheme.surface
            )
        }
    }
}
