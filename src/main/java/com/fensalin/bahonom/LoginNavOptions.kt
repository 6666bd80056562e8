package com.fensalin.bahonom

import androidx.navigation.NavOptionsBuilder

/**
 * Used on logout, so no earlier screen stays behind login.
 */
object LoginNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // Pop everything off the back stack before showing login
        options.popUpTo(0, GraphStartInclusivePopUp)
    }
}
