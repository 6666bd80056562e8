/*
 * Emits the lazy list's items from the current ticket state: one TicketLazyListItem per ticket,
 * each sharing the given NavController, then one trailing spacer.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.Ticket

/**
 * Fills the lazy column with one item per ticket, followed by a trailing item.
 */
internal class TicketsLazyListContent(
    private val tickets: State<List<Ticket>>,
    private val controller: NavController
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        val filteredTickets = tickets.value
        scope.items(filteredTickets) { ticket ->
            TicketLazyListItem(ticket = ticket, controller = controller)
        }
        // This item is added after the ticket items, so it comes last and is still emitted when
        // the list is empty.
        scope.item {
            TicketListTrailingSpacer()
        }
    }
}
