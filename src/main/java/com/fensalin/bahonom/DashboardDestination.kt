/*
 * Hosts the dashboard screen inside navigation: it passes the activity's repositories through and
 * turns the screen's navigation callbacks into routes on the given controller.
 */
package com.fensalin.bahonom

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.fensalin.bahonom.ui.navigation.Screen
import com.fensalin.bahonom.ui.screens.DashboardScreen

@Composable
internal fun DashboardDestination(
    activity: MainActivity,
    navController: NavHostController,
) {
    // On logout, popUpTo(0) inclusive clears the whole back stack before showing login, so Back
    // cannot return to signed-in screens.
    DashboardScreen(
        dashboardRepository = activity.dashboardRepository,
        authRepository = activity.authRepository,
        onNavigateToTickets = { navController.navigate(Screen.Tickets.route) },
        onNavigateToTicketDetail = { id -> navController.navigate(Screen.TicketDetail.createRoute(id)) },
        onLogout = {
            navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } }
        },
    )
}
