/*
 * Fills a lazy list with one card per ticket, followed by a bottom spacer. Each card shows how
 * many messages its ticket has and opens that ticket's detail route when clicked.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.repository.MockDataProvider
import com.fensalin.bahonom.ui.navigation.Screen

internal class TicketsListContent(
    private val tickets: List<Ticket>,
    private val navController: NavController
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.items(
            count = tickets.size,
            key = null,
            contentType = { _ -> null }
        ) { index ->
            val ticket = tickets[index]
            // Reads the count from the shared ticket details map. A ticket with no entry, or with
            // null messages, shows 0.
            val messageCount = MockDataProvider.ticketDetails.value[ticket.id]?.messages?.size ?: 0
            TicketItemCard(
                ticket = ticket,
                messageCount = messageCount,
                onClick = { navController.navigate(Screen.TicketDetail.createRoute(ticket.id)) }
            )
        }
        // Adds 80 dp of empty space after the last card as its own list item, so the space scrolls
        // with the list.
        lazyColumn.item {
            Spacer(modifier = Modifier.height(80.dp))
        }
    }
}
