/*
 * Builds the dashboard's rows inside a lazy list: an optional connection banner, the title, the
 * stats summary and grid, a divider, the timeline title, and then either one empty-state card or
 * one clickable card per timeline entry. The state values read here decide which rows exist.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * This is an extension on LazyListScope, so it runs inside a LazyColumn's content builder. Most
 * state holders are passed to the child sections as they are, without being unwrapped.
 */
internal fun LazyListScope.DashboardLazyColumnContent(
    connectionError: androidx.compose.runtime.MutableState<String?>,
    isDark: androidx.compose.runtime.MutableState<Boolean>,
    stats: androidx.compose.runtime.MutableState<com.fensalin.bahonom.data.model.DashboardStats?>,
    borderColor: Color,
    timelineFeed: androidx.compose.runtime.MutableState<List<com.fensalin.bahonom.data.model.TimelineItem>>,
    onNavigateToTicketDetail: (Int) -> Unit,
) {
    // The banner row exists only while connectionError holds a message. When it is null, the row
    // is left out of the list.
    if (connectionError.value != null) {
        item {
            DashboardConnectionBanner(
                isDark = isDark,
                connectionError = connectionError,
            )
        }
    }
    item { DashboardTitleSection() }
    item {
        DashboardStatsSection(
            stats = stats,
            isDark = isDark,
        )
    }
    item {
        DashboardStatsGrid(
            stats = stats,
            borderColor = borderColor,
        )
    }
    // The divider uses borderColor at 60% alpha, so it looks lighter than the card borders.
    item {
        Divider(
            modifier = Modifier.padding(vertical = 4.dp),
            thickness = 1.dp,
            color = borderColor.copy(alpha = 0.6f),
        )
    }
    item { TimelineSectionTitle() }
    // An empty feed produces exactly one placeholder card rather than no rows, so the timeline
    // title is never left with nothing under it.
    if (timelineFeed.value.isEmpty()) {
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
                border = BorderStroke(1.dp, borderColor),
            ) {
                Text(
                    text = "فعلاً ماندهای ثبت نشده است.",
                    modifier = Modifier.padding(24.dp),
                )
            }
        }
    } else {
        // No key is given, so each TimelineCard is tied to its position in the feed.
        items(timelineFeed.value) { item ->
            TimelineCard(
                item = item,
                onClick = {
                    val ticket = item.ticket
                    if (ticket != null) {
                        // This runs only when the entry carries a ticket; for entries without one,
                        // the click does nothing.
                        onNavigateToTicketDetail(ticket.id)
                    }
                },
            )
        }
    }
}
