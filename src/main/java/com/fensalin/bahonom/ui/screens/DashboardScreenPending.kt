package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.fensalin.bahonom.data.repository.AuthRepository
import com.fensalin.bahonom.data.repository.DashboardRepository
import com.fensalin.bahonom.data.repository.TicketRepository

// TEMPORARY placeholder until issue 3 (DashboardScreen.kt is left out of the build) writes this screen; delete it then.
@Composable
fun DashboardScreen(dashboardRepository: DashboardRepository, authRepository: AuthRepository, onNavigateToTickets: () -> Unit, onNavigateToTicketDetail: (Int) -> Unit, onLogout: () -> Unit) {
    Text(authRepository.currentUserFlow.value?.name?.uppercase() ?: "Dashboard")
}
