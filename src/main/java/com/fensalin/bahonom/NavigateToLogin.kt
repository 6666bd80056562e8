/*
 * Callback that opens the login route using LoginNavOptions; the dashboard passes it as logout.
 */
package com.fensalin.bahonom

import androidx.navigation.NavHostController
import com.fensalin.bahonom.ui.navigation.Screen

class NavigateToLogin(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Login.route, LoginNavOptions)
    }
}
