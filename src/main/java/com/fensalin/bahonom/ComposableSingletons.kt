/*
 * Holds ready-made composable lambdas for an update prompt: two bold button labels, two dialog
 * titles drawn in the theme's onSurface colour at 18sp, and an empty block. Each is a val, so
 * every caller gets the same lambda instance instead of building a new one.
 */
package com.fensalin.bahonom

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

object ComposableSingletons {
    object MainActivityKt {
        /**
         * The RowScope receiver matches the content slot of Material3 buttons, so this can be
         * passed straight in as button content.
         */
        internal val updateNowLabel: @Composable (RowScope.() -> Unit) = {
            Text(
                text = "Update Now",
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
            )
        }

        internal val remindLaterLabel: @Composable (RowScope.() -> Unit) = {
            Text(
                text = "Remind Later",
                fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
            )
        }

        internal val updateDialogTitle: @Composable () -> Unit = {
            Text(
                text = "New Update Available!",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
            )
        }

        /**
         * Draws nothing, for a slot that needs a composable but should stay blank.
         */
        internal val emptyContent: @Composable () -> Unit = {}

        internal val downloadDialogTitle: @Composable () -> Unit = {
            Text(
                text = "Downloading Update...",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
            )
        }
    }
}
