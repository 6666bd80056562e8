/*
 * Inclusive pop-up rule that DashboardNavOptions uses to remove login too.
 */
package com.fensalin.bahonom

import androidx.navigation.PopUpToBuilder

object InclusivePopUp : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
