/*
 * Renders the body of a ticket actions sheet: a heading, then two tappable items separated by
 * spacers. The first item's labels depend on the ticket's issue_type, read from ticketDetailState.
 * Its click handler is a LinkUpAction built from the navigation controller, the ticket id and the
 * sheet-visibility state. The second item builds an UploadAttachmentAction from the coroutine
 * scope, repository, context and the same ticket state. Both actions therefore share the state
 * objects passed in by the caller.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository
import kotlinx.coroutines.CoroutineScope

@Composable
fun ColumnScope.TicketActionsSheetContent(
    ticketDetailState: MutableState<TicketDetail?>,
    navController: NavController,
    ticketId: Int,
    showActionSheetState: MutableState<Boolean>,
    scope: CoroutineScope,
    ticketRepository: TicketRepository,
    context: Context
) {
    // Nests its own Column inside the caller's ColumnScope, adding 24 dp of padding on every side
    // around the heading and the items.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Ticket Actions",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface
        )
        Spacer(modifier = Modifier.height(20.dp))

        // Reading ticketDetailState.value during composition makes the labels recompose when the
        // state changes. A null ticket detail, or any issue_type other than exactly "Site", gives
        // the Link-Up wording.
        val isSiteIssue = ticketDetailState.value?.issue_type == "Site"

        // The title and subtitle switch with isSiteIssue, but the same LinkUpAction is
        // passed either way.
        ActionSheetItem(
            icon = Icons.Default.Link,
            title = if (isSiteIssue) "Completion Form (Site-Up)" else "Completion Form (Link-Up)",
            desc = if (isSiteIssue) "Submit final site recovery details and resolve ticket" else "Submit final materials usage and resolve ticket",
            onClick = LinkUpAction(navController, ticketId, showActionSheetState)
        )

        Spacer(modifier = Modifier.height(12.dp))

        ActionSheetItem(
            icon = Icons.Default.Description,
            title = "Simulate File Attachment",
            desc = "Mock upload photo/pdf into this ticket log",
            onClick = UploadAttachmentAction(
                scope, showActionSheetState, ticketRepository, ticketId, context, ticketDetailState
            )
        )

        // Trailing spacer leaves 24 dp below the last item.
        Spacer(modifier = Modifier.height(24.dp))
    }
}
