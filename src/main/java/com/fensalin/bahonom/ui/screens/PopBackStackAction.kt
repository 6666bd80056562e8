/*
 * Click handler that pops the NavController's back stack. The braces discard the Boolean that
 * popBackStack returns.
 */
package com.fensalin.bahonom.ui.screens

import androidx.navigation.NavController

internal class PopBackStackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() { navController.popBackStack() }
}
