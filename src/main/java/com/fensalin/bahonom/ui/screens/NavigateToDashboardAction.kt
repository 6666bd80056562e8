/*
 * Sends the held controller to the dashboard route, first clearing earlier dashboard entries
 * through NavigateDashboardOptions.
 */
package com.fensalin.bahonom.ui.screens

import androidx.navigation.NavController

import com.fensalin.bahonom.ui.navigation.Screen

internal class NavigateToDashboardAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Dashboard.route, NavigateDashboardOptions)
    }
}
