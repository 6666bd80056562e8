/*
 * Navigation options that pop the back stack down to and including the login route.
 */
package com.fensalin.bahonom

import androidx.navigation.NavOptionsBuilder
import com.fensalin.bahonom.ui.navigation.Screen

object DashboardNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(Screen.Login.route, InclusivePopUp)
    }
}
