/*
 * A callback that closes the action sheet first, then navigates to the LinkUp screen for this
 * ticket.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.fensalin.bahonom.ui.navigation.Screen

class LinkUpAction(private val navController: NavController, private val ticketId: Int, private val showActionSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showActionSheet.value = false;
        // The route string comes from Screen.LinkUp.createRoute, given only the ticket id.
        navController.navigate(Screen.LinkUp.createRoute(ticketId));
    }
}
