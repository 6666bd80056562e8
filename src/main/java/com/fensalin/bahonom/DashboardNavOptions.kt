package com.fensalin.bahonom

import androidx.navigation.NavOptionsBuilder
import com.fensalin.bahonom.ui.navigation.Screen

object DashboardNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // Login is removed too, so Back cannot return to it.
        navigate.popUpTo(Screen.Login.route, InclusivePopUp)
    }
}
