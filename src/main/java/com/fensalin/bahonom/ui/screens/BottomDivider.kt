/*
 * Draws a one-dp horizontal line in the given colour along the bottom edge of the area the draw
 * scope covers.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal class BottomDivider(private val dividerColor: Color) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val stroke = 1.dp.toPx()
            // A line's stroke is centred on y, so moving it up by half the stroke keeps the whole
            // stroke inside the bounds: with a 2px stroke and a 48px height, y is 47 and the
            // stroke covers 46 to 48.
            val y = size.height - stroke / 2
            drawLine(color = dividerColor, start = Offset(0f, y), end = Offset(size.width, y), strokeWidth = stroke)
        }
    }
}
