/*
 * Builds the click handler for a notification. It closes the panel at once, then in a coroutine
 * marks an unread notification as read and opens its linked ticket.
 */
package com.fensalin.bahonom.ui.screens

import kotlinx.coroutines.launch

internal fun NotificationClickHandler(
    coroutineScope: kotlinx.coroutines.CoroutineScope,
    showNotifications: androidx.compose.runtime.MutableState<Boolean>,
    dashboardRepository: com.fensalin.bahonom.data.repository.DashboardRepository,
    onNavigateToTicketDetail: (Int) -> Unit,
    notifications: androidx.compose.runtime.MutableState<List<com.fensalin.bahonom.data.model.AppNotification>>,
): (com.fensalin.bahonom.data.model.AppNotification) -> Unit = { notification ->
    showNotifications.value = false
    coroutineScope.launch {
        // A notification with a null or blank read_at counts as unread.
        if (notification.read_at.isNullOrBlank()) {
            dashboardRepository.markNotificationRead(notification.id)
            // After the repository call returns, the matching entry in the list gets read_at set
            // to its own created_at. Readers of notifications then see it as read.
            notifications.value = notifications.value.map {
                if (it.id == notification.id) {
                    it.copy(read_at = it.created_at)
                } else {
                    it
                }
            }
        }

        val targetTicketId = notification.ticket_id
        if (targetTicketId != null) {
            // Navigation runs after the read step; a notification with no ticket_id only closes
            // the panel.
            onNavigateToTicketDetail(targetTicketId)
        }
    }
}
