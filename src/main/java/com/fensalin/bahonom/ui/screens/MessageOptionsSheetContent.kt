/*
 * Lays out a bottom-sheet column of message actions: copy and quote for every message, plus edit
 * and delete only when isMyMsg is true. Each row's click handler is an action object built from
 * the message and the caller's shared MutableState holders, so any change to the sheet target,
 * quoted message, edit target, reply text or ticket detail happens inside those objects. This
 * composable only arranges the rows and decides which of them appear.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository
import kotlinx.coroutines.CoroutineScope

/** Content of the bottom sheet listing the actions available for a message. */
@Composable
fun ColumnScope.MessageOptionsSheetContent(
    isMyMsg: Boolean,
    msg: Message,
    clipboardManager: ClipboardManager,
    context: Context,
    activeActionMessage: MutableState<Message?>,
    quotedMessage: MutableState<Message?>,
    editingMessage: MutableState<Message?>,
    replyText: MutableState<TextFieldValue>,
    scope: CoroutineScope,
    ticketRepository: TicketRepository,
    ticketId: Int,
    ticketDetail: MutableState<TicketDetail?>
) {
    // navigationBarsPadding is applied first and both padding calls add to it, so the bottom inset
    // is the navigation bar height plus 8dp plus 24dp. This keeps the last row clear of the system
    // bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 24.dp, vertical = 8.dp)
            .padding(bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Message Options",
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.padding(bottom = 16.dp)
        )

        // Copy is offered for every message and also receives activeActionMessage along with the
        // clipboard and context.
        ActionSheetItem(
            icon = Icons.Default.ContentCopy,
            title = "Copy Text",
            desc = "Copy the message text to clipboard",
            onClick = CopyMessageAction(msg, clipboardManager, context, activeActionMessage)
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Quote is offered for every message and receives editingMessage together with
        // quotedMessage, so one action has access to both holders.
        ActionSheetItem(
            icon = Icons.Default.Reply,
            title = "Reply / Quote",
            desc = "Quote this message in your reply",
            onClick = QuoteMessageAction(msg, quotedMessage, editingMessage, activeActionMessage)
        )

        // Edit and delete appear only for the current user's own messages. For anyone else's
        // message the sheet ends after the quote row.
        if (isMyMsg) {
            // The spacer sits inside the branch, so no gap is left under the quote row when the
            // extra rows are hidden.
            Spacer(modifier = Modifier.height(12.dp))
            // Edit is the only action given replyText, next to the edit and quote holders.
            ActionSheetItem(
                icon = Icons.Default.Edit,
                title = "Edit Message",
                desc = "Modify the content of your message",
                onClick = EditMessageAction(
                    msg,
                    editingMessage,
                    quotedMessage,
                    replyText,
                    activeActionMessage
                )
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Delete is the only action given the coroutine scope, repository, ticketId and
            // ticketDetail, so any repository call or ticket refresh runs there and not in this
            // composable.
            ActionSheetItem(
                icon = Icons.Default.Delete,
                title = "Delete Message",
                desc = "Delete this message permanently",
                onClick = DeleteMessageAction(
                    scope,
                    ticketRepository,
                    ticketId,
                    msg,
                    context,
                    ticketDetail,
                    activeActionMessage
                )
            )
        }
    }
}
