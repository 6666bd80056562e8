/*
 * Composable 16 dp share icon that picks one of two fixed tints from the isDark flag passed in at
 * construction.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ShareIcon(
    private val isDark: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The flag is fixed when the object is built, so a theme change shows only once a new
        // ShareIcon is created.
        Icon(Icons.Default.Share, "Share",
            Modifier.size(16.dp),
            tint = if (isDark) Color(0xFF00E5FF) else Color(0xFF004B85))
    }
}
