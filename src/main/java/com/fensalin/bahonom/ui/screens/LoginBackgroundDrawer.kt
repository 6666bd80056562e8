/*
 * Paints two soft radial glows onto the given DrawScope: a violet one spreading from the top-left
 * corner and a cyan one from the bottom-right. Both radii scale with the drawing width, so the
 * glows keep their proportions on any screen size.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal object LoginBackgroundDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val w = drawScope.size.width
        val h = drawScope.size.height
        val gradientRadius1 = w * 0.8f
        val gradientColors1 = listOf(Color(0xFF7000FF).copy(alpha = 0.22f), Color.Transparent)
        val topLeftBrush = Brush.radialGradient(
            colors = gradientColors1,
            center = Offset(0f, 0f),
            radius = gradientRadius1
        )
        // The circle's radius equals the gradient radius, so the colour fades to fully transparent
        // exactly at the circle's edge.
        drawScope.drawCircle(topLeftBrush, gradientRadius1, Offset(0f, 0f))
        val gradientRadius2 = w * 0.9f
        val gradientColors2 = listOf(Color(0xFF00E5FF).copy(alpha = 0.18f), Color.Transparent)
        val bottomRightBrush = Brush.radialGradient(
            colors = gradientColors2,
            center = Offset(w, h),
            radius = gradientRadius2
        )
        drawScope.drawCircle(bottomRightBrush, gradientRadius2, Offset(w, h))
    }
}
