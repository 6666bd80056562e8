/*
 * Draws the card for the ticket at a list index, with its message count and a click action that
 * opens its details.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.repository.MockDataProvider

class TicketItemContent(
    val items: List<Ticket>,
    val navController: NavController
) : @Composable
((LazyItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ): Unit {
        val ticket = items.get(index)
        // A ticket with no entry in MockDataProvider's details map, or with null messages, shows a
        // count of 0.
        TicketItemCard(ticket, MockDataProvider.ticketDetails.value[ticket.id]?.messages?.size ?: 0, TicketDetailNavigation(navController, ticket))
    }
}
