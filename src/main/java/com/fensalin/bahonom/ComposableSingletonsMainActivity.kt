/*
 * Holds fixed-text composable lambdas for an app-update prompt. Two are button labels typed as
 * RowScope content, so they fit a button's row slot. Two are dialog titles drawn bold at 18sp in
 * the theme's onSurface color.
 */
package com.fensalin.bahonom

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal val updateNowLabel: @Composable (RowScope.() -> Unit) = {
    Text(text = "Update Now", fontWeight = FontWeight.Bold)
}
internal val remindLaterLabel: @Composable (RowScope.() -> Unit) = {
    Text(text = "Remind Later", fontWeight = FontWeight.SemiBold)
}
internal val updateDialogTitle: @Composable (() -> Unit) = {
    Text(text = "New Update Available!", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold, fontSize = 18.sp)
}
/**
 * Renders nothing, for a composable slot that must be filled but should stay blank.
 */
internal val emptyContent: @Composable (() -> Unit) = { }
internal val downloadDialogTitle: @Composable (() -> Unit) = {
    Text(text = "Downloading Update...", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold, fontSize = 18.sp)
}
