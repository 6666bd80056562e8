package com.fensalin.bahonom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.fensalin.bahonom.ui.navigation.Screen

/**
 * Like LinkUpAction: hides the action sheet, then opens the Share Cut form for this ticket.
 */
class ShareCutAction(private val navController: NavController, private val ticketId: Int, private val showActionSheet: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showActionSheet.value = false
        navController.navigate(Screen.ShareCut.createRoute(ticketId))
    }
}
