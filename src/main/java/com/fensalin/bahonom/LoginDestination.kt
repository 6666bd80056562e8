/*
 * Hosts the login screen inside navigation and moves to the dashboard once login succeeds.
 */
package com.fensalin.bahonom

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.fensalin.bahonom.ui.navigation.Screen
import com.fensalin.bahonom.ui.screens.LoginScreen

@Composable
internal fun LoginDestination(
    activity: MainActivity,
    navController: NavHostController,
) {
    LoginScreen(
        authRepository = activity.authRepository,
        onLoginSuccess = {
            navController.navigate(Screen.Dashboard.route) {
                // Removing Login from the back stack keeps Back on the dashboard from reopening
                // the login screen.
                popUpTo(Screen.Login.route) { inclusive = true }
            }
        },
    )
}
