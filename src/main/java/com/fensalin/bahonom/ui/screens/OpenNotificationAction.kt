/*
 * Binds one notification to its open handler, giving a no-argument callback that passes that
 * notification on each time it is invoked.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.data.model.AppNotification

private class OpenNotificationAction(
    private val onOpen: (AppNotification) -> Unit,
    private val notification: AppNotification,
) : () -> Unit {
    override fun invoke() {
        onOpen(notification)
    }
}
