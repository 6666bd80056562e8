/*
 * Draws the filled GPS-fixed icon, tinted with the accent colour given at construction, as the
 * content of GpsIconButton.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class GpsIconContent(private val accentColor: Color) {
    @Composable
    operator fun invoke() {
        // The second argument is the icon's accessibility content description.
        Icon(
            Icons.Default.GpsFixed,
            "Get GPS",
            tint = accentColor
        )
    }
}
