/*
 * Makes a popUpTo request inclusive, so the target entry itself is removed too.
 */
package com.fensalin.bahonom.ui.screens

import androidx.navigation.PopUpToBuilder

internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
