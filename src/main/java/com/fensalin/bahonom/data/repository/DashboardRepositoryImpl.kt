/*
 * Answers dashboard queries from MockDataProvider's shared state flows instead of a server, so
 * every Result is a success. Counts are recomputed from the current ticket list on each call, and
 * marking a notification read replaces the notifications flow value so later reads see the change.
 */
package com.fensalin.bahonom.data.repository

import com.fensalin.bahonom.data.model.AppNotification
import com.fensalin.bahonom.data.model.DashboardStats
import com.fensalin.bahonom.data.model.TimelineItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DashboardRepositoryImpl : DashboardRepository {
    override suspend fun getDashboardStats(): Result<DashboardStats> {
        val tickets = MockDataProvider.tickets.value
        // Matching is exact and case-sensitive, and other statuses count only toward total, so
        // tickets Open, Assigned, Closed and Pending give 1, 1, 1 and 4.
        val assignedCount = tickets.count { it.status == "Assigned" }
        val closedCount = tickets.count { it.status == "Closed" }
        val openCount = tickets.count { it.status == "Open" }
        
        return Result.success(
            // The store has no separate "resolved" status: a ticket is resolved by closing it.
            DashboardStats(
                open = openCount,
                assigned = assignedCount,
                resolved = closedCount,
                closed = closedCount,
                total = tickets.size
            )
        )
    }

    override suspend fun getTimelineFeed(): Result<List<TimelineItem>> {
        return Result.success(MockDataProvider.timelines.value)
    }

    override suspend fun getNotifications(): Result<List<AppNotification>> {
        return Result.success(MockDataProvider.notifications.value)
    }

    override suspend fun markNotificationRead(id: String): Result<Unit> {
        val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        // An unknown id changes nothing yet still succeeds, while an already-read notification
        // gets a fresh read_at.
        MockDataProvider.notifications.value = MockDataProvider.notifications.value.map {
            if (it.id == id) it.copy(read_at = now) else it
        }
        return Result.success(Unit)
    }
}
