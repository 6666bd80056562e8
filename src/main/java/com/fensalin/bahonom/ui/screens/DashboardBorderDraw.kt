/*
 * Implements Function1 over DrawScope so it can be passed wherever a draw lambda is expected,
 * stroking from x=0 to the full width at y=0.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/** Draws a 1dp line along the top edge of the area. */
class DashboardBorderDraw(private val borderColor: Color) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        // The stroke width is converted from dp to pixels with the scope's density, so at density
        // 2.0 the line is 2px thick.
        val strokePx = drawScope.run { 1.dp.toPx() }
        drawScope.run {
            drawLine(
                color = borderColor,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = strokePx
            )
        }
    }
}
