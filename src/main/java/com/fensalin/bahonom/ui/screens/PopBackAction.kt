/*
 * Callback that pops the top destination off the NavController's back stack; the Boolean result is
 * ignored.
 */
package com.fensalin.bahonom.ui.screens

import androidx.navigation.NavController

internal class PopBackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
