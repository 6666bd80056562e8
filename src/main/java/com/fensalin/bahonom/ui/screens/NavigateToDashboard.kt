/*
 * Navigates to the dashboard route when invoked as a plain callback.
 */
package com.fensalin.bahonom.ui.screens

import androidx.navigation.NavController
import com.fensalin.bahonom.ui.navigation.Screen

internal class NavigateToDashboard(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Dashboard.route) {
            // The inclusive pop also removes a Dashboard entry already on the stack, so the
            // navigation does not add a second one on top of it.
            popUpTo(Screen.Dashboard.route) { inclusive = true }
        }
    }
}
