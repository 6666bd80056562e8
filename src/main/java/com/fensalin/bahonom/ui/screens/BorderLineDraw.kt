/*
 * Draw callback that paints a 1 dp line in the given color across the bottom edge of the drawing
 * area.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class BorderLineDraw(
    private val borderColor: Color,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val strokeWidth = with(drawScope) { 1.dp.toPx() }
        // Centring the stroke half its width above the bottom keeps it inside the bounds; a height
        // of 100 px with a 3 px stroke puts the line at y 98.5.
        drawScope.drawLine(
            color = borderColor,
            start = Offset(0f, drawScope.size.height - strokeWidth / 2),
            end = Offset(drawScope.size.width, drawScope.size.height - strokeWidth / 2),
            strokeWidth = strokeWidth,
        )
    }
}
