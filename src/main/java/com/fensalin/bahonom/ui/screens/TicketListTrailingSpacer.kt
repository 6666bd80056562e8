package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The trailing item after the last ticket, the same 80dp space TicketsListContent appends.
 */
@Composable
internal fun TicketListTrailingSpacer() {
    Spacer(modifier = Modifier.height(80.dp))
}
