/*
 * Builds the dashboard's lazy-list rows as a function object that takes a LazyListScope. It adds
 * header, stats overview, stats details, a divider and footer as single items. It then adds either
 * one placeholder card or one card per timeline entry. Tapping an entry passes that entry's ticket
 * id to the navigation callback.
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fensalin.bahonom.data.model.DashboardStats
import com.fensalin.bahonom.data.model.TimelineItem

/**
 * Implementing (LazyListScope) -> Unit lets an instance be passed wherever lazy-list content is
 * expected; it keeps the state holders themselves, so invoke reads the current feed value each
 * time it runs.
 */
private class DashboardLazyListContent(
    private val statsState: MutableState<DashboardStats>,
    private val isDarkState: MutableState<Boolean>,
    private val borderColor: Color,
    private val timelineFeedState: MutableState<List<TimelineItem>>,
    private val onNavigateToTicketDetail: (Int) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {

        scope.item {
            dashboardHeader()
        }

        scope.item {
            statsOverview(statsState, isDarkState)
        }

        scope.item {
            statsDetails(statsState, borderColor)
        }

        scope.item {
            Divider(
                thickness = 1.dp,
                color = borderColor.copy(alpha = 0.6f),
                modifier = Modifier.padding(vertical = 4.dp)
            )
        }

        scope.item {
            dashboardFooter()
        }

        // An empty feed still adds exactly one row, the placeholder card, so something always
        // appears below the footer.
        if (timelineFeedState.value.isEmpty()) {

            scope.item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    border = BorderStroke(1.dp, borderColor),
                    content = dashboardCardContent
                )
            }

        } else {

            // Adds one TimelineCard per entry; no key is given, so Compose tracks these rows by
            // position.
            scope.items(
                items = timelineFeedState.value
            ) { item ->

                TimelineCard(
                    item = item,
                    onClick = { onNavigateToTicketDetail(item.ticket.id) }
                )
            }
        }
    }
}
