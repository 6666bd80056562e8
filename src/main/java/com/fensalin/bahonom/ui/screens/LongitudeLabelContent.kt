/*
 * Shows the fixed text "Longitude" in the caller-supplied color; nothing else is styled or
 * configured.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun LongitudeLabelContent(labelColor: Color) {
    Text(
        text = "Longitude",
        color = labelColor
    )
}
