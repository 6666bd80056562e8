/*
 * Draws the outlined LATER button of the update dialog; pressing it sets the shared
 * showUpdateDialog flag to false, which closes the dialog, while its colours follow isDarkTheme.
 */
package com.fensalin.bahonom

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class OutlinedDismissButtonContent(
    private val showUpdateDialog: MutableState<Boolean>,
    private val isDarkTheme: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // isDarkTheme.value is read during composition, so a theme change recomposes the button
        // with the matching text and border colours.
        OutlinedButton(
            onClick = { showUpdateDialog.value = false },
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = if (isDarkTheme.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            ),
            border = BorderStroke(
                1.dp,
                if (isDarkTheme.value) Color(0xFF00E5FF).copy(alpha = 0.4f) else Color(0xFF93C5FD),
            ),
        ) {
            Text("LATER")
        }
    }
}
