/*
 * Draws the filled Update button of the update dialog; a press launches startUpdateDownload in the
 * supplied scope and passes it the dialog flags and progress state. Because the download runs in
 * that scope, cancelling the scope cancels the download.
 */
package com.fensalin.bahonom

import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.fensalin.bahonom.util.UpdateInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UpdateDownloadButtonContent(
    private val scope: CoroutineScope,
    private val context: Context,
    private val info: UpdateInfo,
    private val showUpdateDialog: MutableState<Boolean>,
    private val showDownloadDialog: MutableState<Boolean>,
    private val downloadProgress: MutableState<Int>,
    private val isDarkTheme: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = { scope.launch { startUpdateDownload(context, info, showUpdateDialog, showDownloadDialog, downloadProgress) } },
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(if (isDarkTheme.value) 0xFF00E5FF else 0xFF004B85),
                contentColor = if (isDarkTheme.value) Color.Black else Color.White,
            ),
        ) {
            Text(text = "Update", fontWeight = FontWeight.Bold)
        }
    }
}
