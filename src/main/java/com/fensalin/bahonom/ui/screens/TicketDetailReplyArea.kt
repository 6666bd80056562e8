/*
 * Renders the reply strip at the bottom of a ticket detail screen, stacking an optional
 * quoted-message bar, an optional editing bar and an always-present input row. All state comes in
 * as MutableState holders, so the hosting screen and this class share the same quote, edit, reply
 * text, theme and action-sheet values. Reading a holder's value during composition makes this area
 * recompose when that value changes. Every click and text-change handler is built by a
 * TicketDetailScreen… factory that is handed these holders, and the send handler also gets the
 * coroutine scope, repository, ticket id and ticketDetail holder.
 */
package com.fensalin.bahonom.ui.screens

import android.text.Html
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.repository.TicketRepository
import kotlinx.coroutines.CoroutineScope

// Bottom reply area of the ticket detail screen: optional quote/edit bars above the input row.
class TicketDetailReplyArea(
    private val borderColor: Color,
    private val quotedMessage: MutableState<Message?>,
    private val isDark: MutableState<Boolean>,
    private val editingMessage: MutableState<Message?>,
    private val replyText: MutableState<TextFieldValue>,
    private val showActionSheet: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val ticketRepository: TicketRepository,
    private val ticketId: Int,
    private val ticketDetail: MutableState<TicketDetail?>
) {
    @Composable
    operator fun invoke() {
        // Children are laid out top to bottom in declaration order, so any active bars always sit
        // directly above the input row.
        Column(
            modifier = Modifier.Companion.fillMaxWidth()
        ) {
            // Quoted message bar
            val quoted = quotedMessage.value 
            // The value is copied into a local because a MutableState property cannot be
            // smart-cast to non-null. The copy also keeps both Texts on the same Message. When it
            // is null, the bar and its divider are skipped entirely.
            if (quoted != null) {
                // IntrinsicSize.Min limits the row to its content's intrinsic height. This lets
                // the fillMaxHeight stripe match the text column instead of stretching to the
                // parent's maximum height.
                Row(
                    modifier = Modifier.Companion.fillMaxWidth().height(
                        IntrinsicSize.Min
                    ).background(if (isDark.value) Color(4280302147) else Color(4293916415)),
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.Companion.width(4.dp).fillMaxHeight().background(if (isDark.value) Color(4278248959) else Color(4278209413))
                    )
                    // weight(1f) gives the text column whatever width remains after the 4dp stripe
                    // and the 24dp close button with its 8dp end padding.
                    Column(
                        modifier = Modifier.Companion.weight(1.0f).padding(horizontal = 12.dp, vertical = 8.dp)
                    ) {
                        Text("Replying to " + quoted.user_name, color = if (isDark.value) Color(4278248959) else Color(4278209413), fontSize = 12.sp, fontWeight = FontWeight.Companion.Bold)
                        Spacer(modifier = Modifier.Companion.height(2.dp))
                        // fromHtml with flags 0 parses the stored markup, and toString drops the
                        // spans so only plain text shows. That text is then cut to one line with
                        // an ellipsis.
                        Text(Html.fromHtml(quoted.message, 0).toString(), color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Companion.Ellipsis)
                    }
                    // remember keyed on the holder keeps one callback instance across
                    // recompositions. It is rebuilt only if a different MutableState is passed in.
                    IconButton(onClick = remember(quotedMessage) { TicketDetailScreen3341121(quotedMessage) }, modifier = Modifier.Companion.padding(end = 8.dp).size(24.dp), content = ComposableSingletons.TicketDetailScreenKt.lambda6)
                }
                Divider(color = borderColor.copy(alpha = 0.5f))
            }

            // Editing bar
            val editing = editingMessage.value 
            // This check is independent of the quote bar. When quotedMessage and editingMessage
            // are both set, both bars show, with the quote bar first.
            if (editing != null) {
                Row(
                    modifier = Modifier.Companion.fillMaxWidth().height(
                        IntrinsicSize.Min
                    ).background(if (isDark.value) Color(4282330895) else Color(4294966251)),
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.Companion.width(4.dp).fillMaxHeight().background(if (isDark.value) Color(4294947584) else Color(4292441862))
                    )
                    Column(
                        modifier = Modifier.Companion.weight(1.0f).padding(horizontal = 12.dp, vertical = 8.dp)
                    ) {
                        // The label uses the same theme-dependent color as this bar's stripe, so
                        // the two stay visually paired.
                        Text("Editing message...", color = if (isDark.value) Color(4294947584) else Color(4292441862), fontSize = 12.sp, fontWeight = FontWeight.Companion.Bold)
                        Spacer(modifier = Modifier.Companion.height(2.dp))
                        Text(Html.fromHtml(editing.message, 0).toString(), color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Companion.Ellipsis)
                    }
                    // This handler is given replyText as well as editingMessage, and its remember
                    // is keyed on both holders. A new callback is built if either holder instance
                    // changes.
                    IconButton(onClick = remember(editingMessage, replyText) { TicketDetailScreen3341221(editingMessage, replyText) }, modifier = Modifier.Companion.padding(end = 8.dp).size(24.dp), content = ComposableSingletons.TicketDetailScreenKt.lambda7)
                }
                Divider(color = borderColor.copy(alpha = 0.5f))
            }

            // Input bar
            Row(
                modifier = Modifier.Companion.fillMaxWidth().padding(12.dp),
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                // Actions button
                IconButton(
                    onClick = remember(showActionSheet) { TicketDetailScreen3341311(showActionSheet) }, 
                    modifier = Modifier.Companion.size(48.dp), 
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = if (isDark.value) Color.White.copy(alpha = 0.05f) else Color(4294047225)
                    ), 
                    content = ComposableSingletons.TicketDetailScreenKt.lambda8
                )

                Spacer(modifier = Modifier.Companion.width(8.dp))

                // One shape object feeds both the background and the outline. The surface fill is
                // therefore clipped to the same 12dp corners the border draws, so no square fill
                // corners show outside it.
                val shape = RoundedCornerShape(12.dp)
                // The field displays only replyText.value, so typed text appears only after the
                // change callback stores the new TextFieldValue, which carries both text and
                // selection. heightIn(min = 48.dp) matches the 48dp buttons on either side.
                // maxLines = 4 lets the field grow to four lines before it scrolls.
                OutlinedTextField(
                    value = replyText.value, 
                    onValueChange = remember(replyText) { TicketDetailScreen3341321(replyText) }, 
                    modifier = Modifier.Companion.weight(1.0f).heightIn(min = 48.dp).background(MaterialTheme.colorScheme.surface, shape), 
                    placeholder = ComposableSingletons.TicketDetailScreenKt.lambda9, 
                    maxLines = 4,
                    shape = shape, 
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface, 
                        unfocusedTextColor = MaterialTheme.colorScheme.onSurface, 
                        cursorColor = if (isDark.value) Color(4278248959) else Color(4278209413), 
                        focusedBorderColor = if (isDark.value) Color(4278248959) else Color(4278209413),
                        unfocusedBorderColor = borderColor,
                        focusedPlaceholderColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                        unfocusedPlaceholderColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                    )
                )

                // The send button below is enabled only when the reply text is not blank: "" or "
                // " disables it, while " a" enables it. Unlike the other handlers, its onClick is
                // built again on every recomposition rather than remembered. It is handed the
                // scope, repository, ticket id, edit and quote holders and the ticketDetail
                // holder.
                Spacer(modifier = Modifier.Companion.width(8.dp))

                // Send button
                IconButton(
                    onClick = TicketDetailScreen334133(scope, replyText, ticketRepository, ticketId, editingMessage, quotedMessage, ticketDetail), 
                    modifier = Modifier.Companion.size(48.dp), 
                    enabled = !replyText.value.text.isBlank(), 
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = if (isDark.value) Color(4278248959) else Color(4278209413), 
                        contentColor = if (isDark.value) Color.Black else Color.White
                    ), 
                    content = ComposableSingletons.TicketDetailScreenKt.lambda10
                )
            }
        }
    }
}
