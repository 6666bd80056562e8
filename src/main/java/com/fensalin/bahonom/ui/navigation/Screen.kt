package com.fensalin.bahonom.ui.navigation

/** The NavHost's routes; those with {ticketId} carry the ticket as an Int argument. */
sealed class Screen(val route: String) {
    object Login : Screen("login")
    object Dashboard : Screen("dashboard")
    object Tickets : Screen("tickets")
    object TicketDetail : Screen("ticket_detail/{ticketId}") {
        fun createRoute(ticketId: Int) = "ticket_detail/$ticketId"
    }
    object LinkUp : Screen("link_up/{ticketId}") {
        fun createRoute(ticketId: Int) = "link_up/$ticketId"
    }
    object ShareCut : Screen("share_cut/{ticketId}") {
        fun createRoute(ticketId: Int) = "share_cut/$ticketId"
    }
}
