/*
 * Composable title that shows the ticket's case_id in bold. It reads the shared MutableState, so
 * it recomposes whenever the ticket detail is set.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import com.fensalin.bahonom.data.model.TicketDetail

class CaseIdTitle(
    private val ticketDetail: MutableState<TicketDetail?>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // While the state holds null, meaning no ticket detail is loaded, the fixed fallback label
        // is shown instead.
        Text(
            text = ticketDetail.value?.case_id ?: "Ticket details",
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold,
        )
    }
}
