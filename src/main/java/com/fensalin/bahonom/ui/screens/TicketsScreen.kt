package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.fensalin.bahonom.data.repository.AuthRepository
import com.fensalin.bahonom.data.repository.DashboardRepository
import com.fensalin.bahonom.data.repository.TicketRepository

// TEMPORARY placeholder until issue 4 writes this screen; delete it then.
@Composable
fun TicketsScreen(navController: NavController, ticketRepository: TicketRepository, authRepository: AuthRepository, onLogout: () -> Unit) {
    Text("Tickets")
}
