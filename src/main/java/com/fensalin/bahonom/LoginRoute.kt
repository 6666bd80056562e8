/*
 * Composable destination for the login screen; on success NavigateToDashboard opens the dashboard
 * and pops login off the stack, so back does not return here.
 */
package com.fensalin.bahonom

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.fensalin.bahonom.ui.screens.LoginScreen

@Composable
fun AnimatedContentScope.LoginRoute(
    entry: NavBackStackEntry,
    activity: MainActivity,
    navController: NavHostController
) {

    LoginScreen(
        authRepository = activity.authRepository,
        onLoginSuccess = NavigateToDashboard(navController)
    )
}
