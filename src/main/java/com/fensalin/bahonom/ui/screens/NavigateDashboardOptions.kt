/*
 * Navigation options that pop the back stack up to and including any dashboard entry, so
 * navigating there leaves no older dashboard copy beneath.
 */
package com.fensalin.bahonom.ui.screens

import androidx.navigation.NavOptionsBuilder

import com.fensalin.bahonom.ui.navigation.Screen

internal object NavigateDashboardOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // If no dashboard entry is on the back stack, nothing is popped and navigation simply adds
        // one.
        navigate.popUpTo(
            route = Screen.Dashboard.route,
            popUpToBuilder = PopUpToInclusive,
        )
    }
}
