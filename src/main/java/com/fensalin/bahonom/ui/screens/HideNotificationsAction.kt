/*
 * Returns a callback that closes the notifications panel.
 */
package com.fensalin.bahonom.ui.screens

internal fun HideNotificationsAction(showNotifications: androidx.compose.runtime.MutableState<Boolean>): () -> Unit = {
    showNotifications.value = false
}
