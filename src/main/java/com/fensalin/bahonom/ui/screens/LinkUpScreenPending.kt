package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.fensalin.bahonom.data.repository.AuthRepository
import com.fensalin.bahonom.data.repository.DashboardRepository
import com.fensalin.bahonom.data.repository.TicketRepository

// TEMPORARY placeholder until issue 6 (LinkUpScreen.kt is left out of the build) writes this screen; delete it then.
@Composable
fun LinkUpScreen(navController: NavController, ticketId: Int, ticketRepository: TicketRepository) {
    Text("Link Up")
}
