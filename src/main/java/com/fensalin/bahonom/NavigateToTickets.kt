/*
 * Pushes the tickets route with default options, so back returns to the previous screen.
 */
package com.fensalin.bahonom

import androidx.navigation.NavHostController
import com.fensalin.bahonom.ui.navigation.Screen

class NavigateToTickets(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Tickets.route)
    }
}
