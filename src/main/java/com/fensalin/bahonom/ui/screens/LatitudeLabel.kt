/*
 * Composable that shows the fixed text Latitude in the colour given at construction.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class LatitudeLabel(private val labelColor: Color) {
    @Composable
    operator fun invoke() =
        Text("Latitude", color = labelColor)
}
