/*
 * Callback that opens the dashboard and removes login from the back stack through
 * DashboardNavOptions.
 */
package com.fensalin.bahonom

import androidx.navigation.NavHostController
import com.fensalin.bahonom.ui.navigation.Screen

class NavigateToDashboard(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Dashboard.route, DashboardNavOptions)
    }
}
