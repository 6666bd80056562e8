/*
 * Renders an icon button that runs SimulateGpsFixAction on the shared latitude and longitude input
 * states when clicked.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class GpsIconButton(
    private val accentColor: Color,
    private val context: Context,
    private val latInput: MutableState<String>,
    private val lngInput: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        // A new action and content object are built on each recomposition, and the container uses
        // the accent colour at 15% opacity while GpsIconContent tints the icon itself.
        IconButton(
            onClick = SimulateGpsFixAction(context, latInput, lngInput),
            colors = IconButtonDefaults.iconButtonColors(containerColor = accentColor.copy(alpha = 0.15f)),
            content = { GpsIconContent(accentColor)() }
        )
    }
}
