/*
 * Same login navigation as NavigateToLogin, but with the alternate options object
 * LoginNavOptionsAlt.
 */
package com.fensalin.bahonom

import androidx.navigation.NavHostController
import com.fensalin.bahonom.ui.navigation.Screen

class NavigateToLoginAlt(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Login.route, LoginNavOptionsAlt)
    }
}
