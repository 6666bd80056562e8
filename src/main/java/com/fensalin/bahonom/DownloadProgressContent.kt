/*
 * Draws download progress as a rounded bar with a percentage label under it, both read from state
 * the caller owns. Because the MutableState values are read during composition, changing the
 * percent or the theme flag recomposes the bar and label. Colors switch between a dark and a light
 * palette on the theme flag.
 */
package com.fensalin.bahonom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * downloadProgress holds a whole percent, so it is divided by 100f to give the indicator its
 * fraction; 45 becomes 0.45.
 */
@Composable
fun DownloadProgressContent(
    downloadProgress: MutableState<Int>,
    isDarkTheme: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Progress Bar
        LinearProgressIndicator(
            progress = downloadProgress.value / 100f,
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(RoundedCornerShape(4.dp)),
            color = if (isDarkTheme.value) Color(0xFF00E5FF) else Color(0xFF004B85),
            trackColor = if (isDarkTheme.value) {
                // Dark theme puts a faint translucent white track behind the bright bar.
                Color.White.copy(alpha = 0.1f)
            } else {
                Color(0xFFEFF7FF)
            }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Shows the same raw integer as the bar, so 45 renders as "Progress: 45%".
        Text(
            text = "Progress: ${downloadProgress.value}%",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.8f),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
