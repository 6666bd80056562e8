/*
 * Wraps content in MaterialTheme with one of two fixed colour schemes, chosen only by the
 * darkTheme flag the caller passes; the composable holds no state of its own.
 */
package com.fensalin.bahonom.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Only six roles are set here; darkColorScheme and lightColorScheme fill every other role with
 * their Material 3 defaults.
 */
private val DarkColors = darkColorScheme(
    primary = Color(0xFF00E5FF),
    onPrimary = Color(0xFF080C14),
    background = Color(0xFF080C14),
    onBackground = Color.White,
    surface = Color(0xFF111827),
    onSurface = Color.White
)

private val LightColors = lightColorScheme(
    primary = Color(0xFF004B85),
    onPrimary = Color.White,
    background = Color(0xFFF5F8FC),
    onBackground = Color(0xFF0F172A),
    surface = Color.White,
    onSurface = Color(0xFF0F172A)
)

@Composable
fun BahonOMTheme(darkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors, content = content)
}
