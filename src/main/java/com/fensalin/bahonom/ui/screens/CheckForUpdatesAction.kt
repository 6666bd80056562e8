/*
 * Exposes AppUpdateManager.requestCheck as a shared, stateless no-argument callback object.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.util.AppUpdateManager

internal object CheckForUpdatesAction : () -> Unit {
    override fun invoke() {
        AppUpdateManager.requestCheck()
    }
}
