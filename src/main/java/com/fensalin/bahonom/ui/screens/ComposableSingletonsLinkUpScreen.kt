/*
 * Keeps one fixed bold label as a single lambda instance, shared by every composition that reads
 * it.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsLinkUpScreen {
    /**
     * The RowScope receiver lets this be passed wherever row-scoped content is expected.
     */
    internal val completeAndCloseLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Complete & Close Ticket",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
