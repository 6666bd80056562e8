/*
 * Supplies fixed title, back-icon and submit-label lambdas, each held once in the object so
 * recompositions reuse them.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsShareCutScreen {
    /**
     * Reads MaterialTheme.colorScheme when invoked, so the colour follows the theme enclosing the
     * call site rather than being fixed here.
     */
    internal val title: @Composable () -> Unit = {
        Text(
            text = "Restoration Form (Share-Cut)",
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }

    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * The RowScope receiver matches row-scoped content slots. Unlike the title, this text sets no
     * colour and takes LocalContentColor from wherever it is placed.
     */
    internal val submitLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Submit Restoration Data",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
