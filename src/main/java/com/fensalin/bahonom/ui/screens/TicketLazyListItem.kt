package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.repository.MockDataProvider

/**
 * The same row TicketsListContent draws: the card with the thread's message count, a tap opens
 * the ticket's detail.
 */
@Composable
internal fun TicketLazyListItem(ticket: Ticket, controller: NavController) {
    TicketItemCard(ticket, MockDataProvider.ticketDetails.value[ticket.id]?.messages?.size ?: 0, TicketDetailNavigation(controller, ticket))
}
