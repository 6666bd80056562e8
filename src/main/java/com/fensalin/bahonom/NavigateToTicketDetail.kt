/*
 * Pushes the ticket detail route built from the given id, with no pop options.
 */
package com.fensalin.bahonom

import androidx.navigation.NavHostController
import com.fensalin.bahonom.ui.navigation.Screen

class NavigateToTicketDetail(private val navController: NavHostController) : (Int) -> Unit {
    override fun invoke(id: Int) {
        navController.navigate(Screen.TicketDetail.createRoute(id))
    }
}
