/*
 * Builds the ticket actions sheet as a composable that takes a ColumnScope, but lays out its own
 * padded Column rather than using that scope. It reads the shared ticket state to choose the
 * wording of the completion entry. The navigation controller, ticket id and sheet-visibility flag
 * are passed into the action objects when they are constructed. The attach entry hands the file
 * picker launcher to AttachFileAction, which hides the sheet and then launches the picker.
 */
package com.fensalin.bahonom.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.TicketDetail

/**
 * Body of the ticket actions sheet: a completion form, Share Cut and attach file. Each
 * entry's action closes the sheet before it acts.
 */
internal class TicketActionSheetContent(
    private val ticketDetail: MutableState<TicketDetail?>,
    private val navController: NavController,
    private val ticketId: Int,
    private val showActionSheet: MutableState<Boolean>,
    private val attachmentPicker: ManagedActivityResultLauncher<String, Uri?>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
            Text(
                "Ticket Actions",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(20.dp))
            // Site tickets get the site-up form, everything else the link-up form
            val issueType = ticketDetail.value?.issue_type ?: "Link"
            // Both completion variants use the same LinkUpAction; only the title and subtitle
            // change with the issue type.
            ActionSheetItem(
                Icons.Default.Link,
                if (issueType == "Site") "Completion Form (Site-Up)" else "Completion Form (Link-Up)",
                if (issueType == "Site") "Submit final site recovery details and resolve ticket"
                else "Submit final materials usage and resolve ticket",
                LinkUpAction(navController, ticketId, showActionSheet)
            )
            Spacer(Modifier.height(12.dp))
            ActionSheetItem(
                Icons.Default.ContentCut,
                "Share Cut",
                "Share the fiber cut location and restoration details",
                ShareCutAction(navController, ticketId, showActionSheet)
            )
            Spacer(Modifier.height(12.dp))
            ActionSheetItem(
                Icons.Default.Description,
                "Attach file",
                "Add a photo or document, then send it with your message",
                AttachFileAction(attachmentPicker, showActionSheet)
            )
            // Extra bottom space after the last entry, larger than the 12.dp gaps between entries.
            Spacer(Modifier.height(24.dp))
        }
    }
}
