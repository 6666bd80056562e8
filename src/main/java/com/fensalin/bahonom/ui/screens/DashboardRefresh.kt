/*
 * Reloads dashboard data in a new coroutine on the receiver scope. It fetches stats, timeline and
 * notifications from the repository, writes them into the caller's state holders, and then ends
 * the pull-to-refresh indicator.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.MutableState
import com.fensalin.bahonom.data.model.AppNotification
import com.fensalin.bahonom.data.model.DashboardStats
import com.fensalin.bahonom.data.model.TimelineItem
import com.fensalin.bahonom.data.repository.DashboardRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
private fun CoroutineScope.refreshDashboard(
    dashboardRepository: DashboardRepository,
    pullToRefreshState: PullToRefreshState,
    notifications: MutableState<List<AppNotification>>,
    connectionError: MutableState<String?>,
    stats: MutableState<DashboardStats?>,
    timelineFeed: MutableState<List<TimelineItem>>
) {
    // The function returns at once, and the states change only when this coroutine reaches its
    // assignments.
    launch {
        // The three fetches run one after another, not in parallel, so a refresh takes the sum of
        // their times.
        val statsResult = dashboardRepository.getDashboardStats()
        val timelineResult = dashboardRepository.getTimelineFeed()
        val notifResult = dashboardRepository.getNotifications()
        // Keep the current notifications when loading them failed
        notifications.value = notifResult.getOrNull() ?: notifications.value
        // Only the stats and timeline results go here along with connectionError. Notifications
        // are handled above and are not passed in, so a failed notifications load never reaches
        // this call.
        applyDashboardResults(
            connectionError = connectionError,
            stats = stats,
            timelineFeed = timelineFeed,
            statsResult = statsResult,
            timelineResult = timelineResult
        )
        // This is called last so the indicator stays visible until every result has been written
        // to state.
        pullToRefreshState.endRefresh()
    }
}
