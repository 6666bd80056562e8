/*
 * Pop-up rule marking the target destination itself for removal too.
 */
package com.fensalin.bahonom

import androidx.navigation.PopUpToBuilder

object GraphStartInclusivePopUp : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
