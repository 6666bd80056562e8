package com.fensalin.bahonom.ui.screens

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * Composes ShareCutScreen's GPS [IconButton]: a GPS-fix icon tinted with [accentColor] on a faint
 * [accentColor] background that hands [SimulateGpsFixAction] to [requestLocation] when tapped.
 */
@Composable
internal fun GetGpsButtonContent(
    accentColor: Color,
    requestLocation: (() -> Unit) -> Unit,
    context: Context,
    latInput: MutableState<String>,
    lngInput: MutableState<String>
) {
    // At alpha 0.15 the container is a faint wash of accentColor, so the full-strength icon tint
    // stays readable on it. The action shares the same latInput and lngInput holders as the text
    // fields.
    IconButton(
        onClick = { requestLocation(SimulateGpsFixAction(context, latInput, lngInput)) },
        colors = IconButtonDefaults.iconButtonColors(containerColor = accentColor.copy(alpha = 0.15f)),
        content = { GpsIconContent(accentColor)() }
    )
}
