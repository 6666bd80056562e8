/*
 * Builds the app's Compose navigation graph, starting at the login screen and wiring five further
 * destinations to their screen composables. One remembered controller is passed to every screen
 * and to the logout callback, so all navigation works on the same back stack. Repositories come
 * from the hosting activity, and the three ticket routes read an integer ticketId argument.
 */
package com.fensalin.bahonom

import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.fensalin.bahonom.ui.navigation.Screen
import com.fensalin.bahonom.ui.screens.ShareCutScreen
import com.fensalin.bahonom.ui.screens.TicketDetailScreen

/**
 * Holds the activity only to pass it, or its ticket and auth repositories, into each destination;
 * invoke must run inside a composition.
 */
internal class MainActivityNavHostContent(private val activity: MainActivity) {
    @Composable
    operator fun invoke() {

        // Remembered so that recomposition keeps the same back stack instead of resetting to the
        // start destination.
        val navController = rememberNavController()

        NavHost(
            navController = navController,
            startDestination = Screen.Login.route
        ) {

            composable(Screen.Login.route) {
                LoginRoute(it, activity, navController)
            }

            composable(Screen.Dashboard.route) {
                DashboardRoute(it, activity, navController)
            }

            // Logging out from the ticket list goes through NavigateToLogin with the same controller
            // that built this graph.
            composable(Screen.Tickets.route) {
                com.fensalin.bahonom.ui.screens.TicketsScreen(
                    navController  = navController,
                    ticketRepository = activity.ticketRepository,
                    authRepository   = activity.authRepository,
                    onLogout       = NavigateToLogin(navController)
                )
            }

            // The argument is typed IntType, so navigation decodes it as an Int; if the entry's
            // bundle is null or lacks the key, id becomes 0 and the screen receives 0.
            composable(
                route     = Screen.TicketDetail.route,
                arguments = listOf(navArgument("ticketId") { type = NavType.IntType })
            ) { entry ->
                val id = entry.arguments?.getInt("ticketId") ?: 0
                TicketDetailScreen(
                    navController    = navController,
                    ticketId         = id,
                    ticketRepository = activity.ticketRepository,
                    authRepository   = activity.authRepository
                )
            }

            // Same ticketId handling as the detail route, but this screen gets no auth repository.
            composable(
                route     = Screen.LinkUp.route,
                arguments = listOf(navArgument("ticketId") { type = NavType.IntType })
            ) { entry ->
                val id = entry.arguments?.getInt("ticketId") ?: 0
                com.fensalin.bahonom.ui.screens.LinkUpScreen(
                    navController    = navController,
                    ticketId         = id,
                    ticketRepository = activity.ticketRepository
                )
            }

            composable(
                route     = Screen.ShareCut.route,
                arguments = listOf(navArgument("ticketId") { type = NavType.IntType })
            ) { entry ->
                val id = entry.arguments?.getInt("ticketId") ?: 0
                ShareCutScreen(
                    navController    = navController,
                    ticketId         = id,
                    ticketRepository = activity.ticketRepository
                )
            }
        }
    }
}
