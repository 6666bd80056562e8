/*
 * Draws a one-dp horizontal line in the given colour across the top edge of the draw area.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal class TopDivider(private val dividerColor: Color) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val stroke = 1.dp.toPx()
            // At y=0 the stroke is centred on the edge, so half of it falls outside the bounds: a
            // 2px stroke covers -1 to 1.
            drawLine(color = dividerColor, start = Offset(0f, 0f), end = Offset(size.width, 0f), strokeWidth = stroke)
        }
    }
}
