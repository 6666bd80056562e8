package com.fensalin.bahonom.data.repository

import com.fensalin.bahonom.data.model.AppNotification
import com.fensalin.bahonom.data.model.DashboardStats
import com.fensalin.bahonom.data.model.TimelineItem

/**
 * All calls return Result so callers handle failure without catching exceptions.
 */
interface DashboardRepository {
    suspend fun getDashboardStats(): Result<DashboardStats>
    suspend fun getTimelineFeed(): Result<List<TimelineItem>>
    suspend fun getNotifications(): Result<List<AppNotification>>
    suspend fun markNotificationRead(id: String): Result<Unit>
}
