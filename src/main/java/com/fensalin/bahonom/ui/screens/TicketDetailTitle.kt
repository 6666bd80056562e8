/*
 * Top bar title that shows the loaded ticket's case_id; reading the shared state during
 * composition makes it recompose when the ticket arrives.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.fensalin.bahonom.data.model.TicketDetail

internal class TicketDetailTitle(private val ticketDetail: MutableState<TicketDetail?>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Shows "Ticket details" while the ticket state is null.
        Text(
            ticketDetail.value?.case_id ?: "Ticket details",
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold
        )
    }
}
