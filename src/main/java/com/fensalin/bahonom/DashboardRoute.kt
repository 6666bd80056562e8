/*
 * Composable destination showing the dashboard with the activity's shared repositories and
 * callbacks bound to the given navigation controller.
 */
package com.fensalin.bahonom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fensalin.bahonom.ui.screens.DashboardScreen

@Composable
fun AnimatedContentScope.DashboardRoute(
    entry: NavBackStackEntry,
    activity: MainActivity,
    navController: NavHostController
) {

    // Logout goes through NavigateToLogin and its LoginNavOptions, while ticket detail receives an
    // integer id.
    DashboardScreen(
        dashboardRepository = activity.dashboardRepository,
        authRepository = activity.authRepository,
        onNavigateToTickets = NavigateToTickets(navController),
        onNavigateToTicketDetail = NavigateToTicketDetail(navController),
        onLogout = NavigateToLogin(navController)
    )
}
