/*
 * Builds the content of a bottom sheet of actions for one chat message and turns each choice into
 * writes on state holders owned by the caller. Copy and Reply are offered for every message; Edit
 * and Delete appear only when isMyMsg is true. Every action ends by setting activeActionState to
 * null, which tells the caller to close the sheet. Reply and Edit exclude each other: each sets
 * its own holder and clears the other's, so this sheet never leaves quotedState and editingState
 * both set.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.text.Html
import android.widget.Toast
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MessageOptionsSheet(
    private val isMyMsg: Boolean,
    private val message: Message,
    private val clipboardManager: ClipboardManager,
    private val context: Context,
    private val activeActionState: MutableState<Message?>,
    private val quotedState: MutableState<Message?>,
    private val editingState: MutableState<Message?>,
    private val replyTextState: MutableState<TextFieldValue>,
    private val scope: CoroutineScope,
    private val ticketRepository: TicketRepository,
    private val ticketId: Int,
    private val ticketDetailState: MutableState<TicketDetail?>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // navigationBarsPadding keeps the last item above the system navigation bar, and the
        // second padding adds 24dp on top of the vertical 8dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp, vertical = 8.dp)
                .padding(bottom = 24.dp)
        ) {
            Text(
                "Message Options",
                modifier = Modifier.padding(bottom = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            ActionSheetItem(
                Icons.Default.ContentCopy,
                "Copy Text",
                "Copy the message text to clipboard"
            ) {
                // Html.fromHtml parses the stored message as HTML and toString drops the styling
                // spans, so markup and entities become plain text before reaching the clipboard.
                clipboardManager.setText(AnnotatedString(Html.fromHtml(message.message, 0).toString()))
                Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
                activeActionState.value = null
            }
            Spacer(Modifier.height(12.dp))
            ActionSheetItem(
                Icons.Default.Reply,
                "Reply / Quote",
                "Quote this message in your reply"
            ) {
                // Only the quoted message is recorded; replyTextState is left untouched, so any
                // draft the user has typed is kept.
                quotedState.value = message
                editingState.value = null
                activeActionState.value = null
            }
            if (isMyMsg) {
                Spacer(Modifier.height(12.dp))
                ActionSheetItem(
                    Icons.Default.Edit,
                    "Edit Message",
                    "Modify the content of your message"
                ) {
                    // Entering edit mode overwrites replyTextState with the message's plain text,
                    // so an unsent draft is replaced.
                    editingState.value = message
                    quotedState.value = null
                    val plainText = Html.fromHtml(message.message, 0).toString()
                    // Put the cursor at the end of the text being edited
                    replyTextState.value = TextFieldValue(plainText, TextRange(plainText.length))
                    activeActionState.value = null
                }
                Spacer(Modifier.height(12.dp))
                ActionSheetItem(
                    Icons.Default.Delete,
                    "Delete Message",
                    "Delete this message permanently"
                ) {
                    // The delete runs in the caller's scope and the sheet is closed below without
                    // waiting for it. If deleteReply throws, the coroutine stops there, so no
                    // toast is shown and refreshData is not called.
                    scope.launch {
                        ticketRepository.deleteReply(ticketId, message.message_id)
                        Toast.makeText(context, "Message deleted", Toast.LENGTH_SHORT).show()
                        // This comes after the delete call, so the reload is requested only once
                        // that call has returned.
                        refreshData(scope, ticketRepository, ticketId, ticketDetailState)
                    }
                    // This runs as soon as launch returns, before the delete finishes, so the
                    // sheet closes immediately.
                    activeActionState.value = null
                }
            }
        }
    }
}
