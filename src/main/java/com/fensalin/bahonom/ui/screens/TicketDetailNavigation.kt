/*
 * Click action bound to one ticket when it is constructed. Invoking it navigates to the detail
 * route built from that ticket's id.
 */
package com.fensalin.bahonom.ui.screens

import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.ui.navigation.Screen

internal class TicketDetailNavigation(
    val navController: NavController,
    val ticket: Ticket
) : Function0<Unit> {
    override fun invoke(): Unit = navController.navigate(Screen.TicketDetail.createRoute(ticket.id))
}
