/*
 * Supplies the top bar's theme toggle button, which flips the global theme flag and shows the icon
 * for the mode it switches to.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.fensalin.bahonom.ui.theme.ThemeState

internal class TopBarActions(private val isDark: MutableState<Boolean>) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reads the passed-in state but writes ThemeState.isDarkTheme, so the caller's isDark must
        // mirror that global flag. For example, if isDark is true, the global flag becomes false.
        val onClick = remember(isDark) { { ThemeState.isDarkTheme.value = !isDark.value } }
        IconButton(onClick = onClick) {
            // The tint is a fixed accent colour in dark mode, and otherwise the surface content
            // colour at 70% opacity.
            Icon(imageVector = if (isDark.value) Icons.Filled.LightMode else Icons.Filled.DarkMode, contentDescription = "Toggle Theme", tint = if (isDark.value) Color(0xFF00E5FF) else (MaterialTheme.colorScheme.onSurface).copy(alpha = 0.7f))
        }
    }
}
