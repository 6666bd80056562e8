/*
 * Shows what an update offers as a column: one bold line naming the version, then each release
 * note on its own dimmed bullet line. The version line's accent follows the passed dark-theme
 * state, cyan when dark and dark blue otherwise. The notes use the theme's onSurface colour at 80%
 * opacity.
 */
package com.fensalin.bahonom

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.util.UpdateInfo

/** The update dialog's body: the offered version and its release notes, one line each. */
@Composable
fun UpdateText(updateInfo: UpdateInfo, isDarkTheme: MutableState<Boolean>) {
    Column {
        Text(
            text = "Version ${updateInfo.versionName} is available.",
            color = if (isDarkTheme.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The 8dp gap stays even when there are no release notes, so an empty list leaves the
        // version line with blank space below it.
        Spacer(modifier = Modifier.height(8.dp))
        // Notes appear in list order, and each one is prefixed with "• ".
        updateInfo.releaseNotes.forEach { note ->
            Text(text = "• $note", color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f), fontSize = 14.sp)
        }
    }
}
