/*
 * Renders the composer shown under a ticket's message thread. From top to bottom it has an
 * optional reply-quote banner, an optional edit banner, a row of pending attachment previews that
 * scrolls sideways, and an input row with an attach button, a text field and a send button. All
 * changing state sits in MutableState holders owned by the caller, so this bar reads and writes
 * them directly and recomposes when any of them changes. The attach button only raises
 * showActionSheet. The send button gets its click handler from TicketDetailSendAction, which
 * receives the same holders plus the repository, ticket id and context, along with the canSend
 * flag computed here.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.R
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Every parameter except borderColor, scope, ticketRepository, ticketId and context is a shared
 * state holder. Changes made here, such as typing, clearing the quote, cancelling an edit or
 * removing an attachment, are therefore visible to the caller and to the send action without any
 * callback.
 */
@Composable
internal fun TicketDetailInputBar(
    borderColor: Color,
    quotedMessage: MutableState<Message?>,
    isDark: MutableState<Boolean>,
    editingMessage: MutableState<Message?>,
    replyText: MutableState<TextFieldValue>,
    pendingAttachments: MutableState<List<PendingAttachment>>,
    isSending: MutableState<Boolean>,
    showActionSheet: MutableState<Boolean>,
    scope: CoroutineScope,
    ticketRepository: TicketRepository,
    ticketId: Int,
    context: Context,
    ticketDetail: MutableState<TicketDetail?>
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The quote banner shows only while quotedMessage is non-null. It is checked apart from
        // the edit banner, so both banners can be on screen at once if both holders are set.
        quotedMessage.value?.let { quoted ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .background(
                        if (isDark.value) Color(0xFF203A43) else Color(0xFFEFF6FF)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row uses height(IntrinsicSize.Min), so fillMaxHeight here stretches this 4
                // dp accent bar to the height of the row's tallest child, not to all the height
                // that is available.
                Box(
                    modifier = Modifier
                        .width(4.dp)
                        .fillMaxHeight()
                        .background(
                            if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85)
                        )
                )
                // weight(1f) gives this column only the width left over after the accent bar and
                // the close button. A long preview is then ellipsized instead of pushing the close
                // button off the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    Text(
                        text = "Replying to ${quoted.user_name}",
                        color = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(2.dp))
                    // Html.fromHtml in legacy mode turns the stored message markup into styled
                    // text, and toString drops the styling. The preview is plain text cut to a
                    // single line.
                    Text(
                        text = Html.fromHtml(quoted.message, Html.FROM_HTML_MODE_LEGACY).toString(),
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // Cancelling a quote clears only quotedMessage and leaves any typed reply text in
                // place, unlike the edit cancel below.
                IconButton(
                    onClick = { quotedMessage.value = null },
                    modifier = Modifier.padding(end = 8.dp).size(24.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Cancel reply",
                        tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
            // The divider uses the caller's border colour at half alpha to separate the banner
            // from what follows.
            Divider(color = borderColor.copy(alpha = 0.5f))
        }

        // ── Edit Banner ──
        editingMessage.value?.let { editMsg ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .background(
                        if (isDark.value) Color(0xFF3F2F0F) else Color(0xFFFFFBEB)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .width(4.dp)
                        .fillMaxHeight()
                        .background(if (isDark.value) Color(0xFFFFB300) else Color(0xFFD97706))
                )
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    Text(
                        text = "Editing message...",
                        color = if (isDark.value) Color(0xFFFFB300) else Color(0xFFD97706),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(2.dp))
                    // Shows the message under edit as a one-line plain-text preview, built the
                    // same way as the quote preview.
                    Text(
                        text = Html.fromHtml(editMsg.message, Html.FROM_HTML_MODE_LEGACY).toString(),
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // Cancelling an edit also empties the text field, so text typed for the edit is
                // not left behind to go out as a new reply. The pending attachment list is not
                // touched.
                IconButton(
                    onClick = {
                        editingMessage.value = null
                        replyText.value = TextFieldValue("")
                    },
                    modifier = Modifier.padding(end = 8.dp).size(24.dp)
                ) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Cancel edit",
                        tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        modifier = Modifier.size(16.dp)
                    )
                }
            }
            Divider(color = borderColor.copy(alpha = 0.5f))
        }

        // ── Attachment Preview Card ──
        if (pendingAttachments.value.isNotEmpty() && editingMessage.value == null) {
            // While an edit is active the previews are hidden by the condition above, but the list
            // itself is kept. Any pending attachments come back into view once the edit is cleared
            // or finished.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(start = 12.dp, top = 10.dp, end = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each preview's remove callback assigns a new list without that attachment;
                // assigning a new list, instead of changing the old one, is what makes the state
                // change trigger recomposition. List minus removes only the first equal element,
                // so if two entries are equal, one tap removes just one of them.
                pendingAttachments.value.forEach { attachment ->
                    PendingAttachmentPreview(attachment) {
                        pendingAttachments.value = pendingAttachments.value - attachment
                    }
                }
            }
        }

        // ── Input Row ──
        val canSend = (!isSending.value &&
                if (editingMessage.value != null) replyText.value.text.isNotBlank()
                else replyText.value.text.isNotBlank() || pendingAttachments.value.isNotEmpty())

        // The theme colours are chosen once per recomposition. The same text, container and
        // placeholder colours are used for both focus states, so only the border and cursor
        // colours change when the field gains focus.
        val inputTextColor = if (isDark.value) Color.White else Color(0xFF0F172A)
        val inputContainerColor = if (isDark.value) Color(0xFF0F2027) else Color(0xFFF8FAFC)
        val inputBorderColor = if (isDark.value) Color(0xFF64748B) else Color(0xFF94A3B8)
        val placeholderColor = if (isDark.value) Color(0xFFCBD5E1) else Color(0xFF475569)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This button only sets showActionSheet to true. Nothing in this composable sets it
            // back to false.
            IconButton(
                onClick = { showActionSheet.value = true },
                modifier = Modifier.size(48.dp),
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = if (isDark.value) Color(0xFF2C3A43) else Color(0xFFE2E8F0),
                    contentColor = if (isDark.value) Color.White else Color(0xFF0F172A)
                )
            ) {
                // Image does not pick up the button's contentColor, so the tint is set explicitly
                // with the same theme colour the button uses.
                Image(
                    painter = painterResource(R.drawable.ic_attach),
                    contentDescription = "Attachments",
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(
                        color = if (isDark.value) Color.White else Color(0xFF0F172A)
                    )
                )
            }

            Spacer(Modifier.width(8.dp))

            // The field stores a full TextFieldValue, so the cursor position and selection survive
            // recomposition. With maxLines = 4 the field grows to four lines and then scrolls, and
            // the 48 dp minimum height matches the two buttons beside it.
            OutlinedTextField(
                value = replyText.value,
                onValueChange = {
                    replyText.value = it
                },
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = inputTextColor,
                    unfocusedTextColor = inputTextColor,
                    focusedContainerColor = inputContainerColor,
                    unfocusedContainerColor = inputContainerColor,
                    cursorColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
                    focusedBorderColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
                    unfocusedBorderColor = inputBorderColor,
                    focusedPlaceholderColor = placeholderColor,
                    unfocusedPlaceholderColor = placeholderColor
                ),
                placeholder = {
                    Text(
                        "Reply...",
                        color = placeholderColor
                    )
                },
                maxLines = 4
            )

            Spacer(Modifier.width(8.dp))
            // canSend is false whenever a send is in progress. During an edit it needs non-blank
            // text, and attachments do not count. Otherwise it needs non-blank text or at least
            // one attachment. For example, editing with empty text and two attachments gives
            // false, while a new reply of "  " with one attachment gives true. The same value is
            // passed into the action and also decides enabled.
            IconButton(
                // The send itself (edit, quote, attachments, refresh) is TicketDetailSendAction.
                onClick = TicketDetailSendAction(
                    canSend, scope, isSending, replyText, editingMessage, quotedMessage,
                    pendingAttachments, ticketRepository, ticketId, context, ticketDetail
                ),
                modifier = Modifier.size(48.dp),
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85),
                    contentColor = if (isDark.value) Color.Black else Color.White,
                    disabledContainerColor = if (isDark.value) Color(0xFF334155) else Color(0xFFCBD5E1),
                    disabledContentColor = if (isDark.value) Color(0xFFE2E8F0) else Color(0xFF1E293B)
                ),
                enabled = canSend
            ) {
                // Icon takes its tint from the button's content colour, which switches to the
                // disabled colours whenever canSend is false.
                Icon(
                    painter = painterResource(R.drawable.ic_send),
                    contentDescription = "Send",
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
