/*
 * Same inclusive pop-up rule, used by the alternate login options.
 */
package com.fensalin.bahonom

import androidx.navigation.PopUpToBuilder

object GraphStartInclusivePopUpAlt : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
