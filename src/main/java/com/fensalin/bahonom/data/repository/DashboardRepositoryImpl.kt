package com.fensalin.bahonom.data.repository

import com.fensalin.bahonom.data.model.DashboardStats
import com.fensalin.bahonom.data.model.TimelineItem

class DashboardRepositoryImpl : DashboardRepository {
    override suspend fun getDashboardStats(): Result<DashboardStats> {
        // One snapshot, so all counts come from the same list.
        val tickets = MockDataProvider.tickets.value
        val assignedCount = tickets.count { it.status == "Assigned" } + 2
        val closedCount = tickets.count { it.status == "Closed" } + 5
        // Statuses match exactly and case-sensitively; any other status adds to no count.
        val openCount = tickets.count { it.status == "Open" }
        
        return Result.success(
            // TEMPORARY (issue 3): the model's names until the dashboard job joins them.
            DashboardStats(
                assigned_this_month = assignedCount,
                solved_this_month = closedCount,
                pending = openCount,
                teams = MockDataProvider.teams
            )
        )
    }

    override suspend fun getTimelineFeed(): Result<List<TimelineItem>> {
        return Result.success(MockDataProvider.timelines.value)
    }
}
