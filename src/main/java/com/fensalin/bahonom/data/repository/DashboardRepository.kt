package com.fensalin.bahonom.data.repository

import com.fensalin.bahonom.data.model.DashboardStats
import com.fensalin.bahonom.data.model.TimelineItem

/**
 * Both calls return Result so callers handle failure without catching exceptions.
 */
interface DashboardRepository {
    suspend fun getDashboardStats(): Result<DashboardStats>
    suspend fun getTimelineFeed(): Result<List<TimelineItem>>
}
