package com.fensalin.bahonom

import androidx.navigation.NavOptionsBuilder

/**
 * Behaves like LoginNavOptions, paired with its own inclusive pop object.
 */
object LoginNavOptionsAlt : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // Pop everything off the back stack before showing login
        options.popUpTo(0, GraphStartInclusivePopUpAlt)
    }
}
