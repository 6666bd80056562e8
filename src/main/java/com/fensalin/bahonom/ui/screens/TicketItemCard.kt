/*
 * Draws one ticket as a tappable card: a header row with the case id and a status pill, the buyer
 * comment cut to three lines, and a footer with the creator's name and a message count. The theme
 * flag from ThemeState picks the accent and border colors. The caller supplies the message count
 * and the tap handler; the card only displays them.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.ui.theme.ThemeState

/**
 * One row of the tickets list: case id, status, comment, creator and message count. The whole
 * card takes the tap.
 */
@Composable
internal fun TicketItemCard(ticket: Ticket, messageCount: Int, onClick: () -> Unit) {
    // The flag is read once per composition, and the accent and border colors below both branch on
    // it.
    val isDark = ThemeState.isDarkTheme().value
    val colors = MaterialTheme.colorScheme
    // One accent colors the case id, the status text and the pill behind it (at 12% alpha), so
    // changing it recolors all three together.
    val accent = if (isDark) Color(0xFF00E5FF) else Color(0xFF004B85)
    // Putting clickable on the Card's modifier makes the whole surface the tap target, padding
    // included, not just the text.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = colors.surface),
        border = BorderStroke(1.dp, if (isDark) Color(0xFF2C3A43) else Color(0xFFE2E8F0))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = ticket.case_id, fontSize = 15.sp, fontWeight = FontWeight.Bold, color = accent)
                // The background is applied before the padding, so the tinted rounded shape covers
                // the 8dp by 3dp inset around the text; in the other order the tint would shrink
                // to the text's own bounds.
                Text(
                    text = ticket.status,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    color = accent,
                    modifier = Modifier
                        .background(accent.copy(alpha = 0.12f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 8.dp, vertical = 3.dp)
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // The comment is capped at three lines with an ellipsis so a long comment can't
            // stretch the row. At an 18sp line height the block is at most about 54sp tall.
            Text(
                text = ticket.buyer_comment,
                fontSize = 13.sp,
                color = colors.onSurface.copy(alpha = 0.8f),
                maxLines = 3,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 18.sp
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the name all the width the icon and count don't use, which
                // keeps those two pinned to the right edge.
                Text(
                    text = ticket.creator.name,
                    fontSize = 11.sp,
                    color = colors.onSurface.copy(alpha = 0.5f),
                    modifier = Modifier.weight(1f)
                )
                // Screen readers announce "Messages" next to the number that follows.
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.Chat,
                    contentDescription = "Messages",
                    tint = colors.onSurface.copy(alpha = 0.5f),
                    modifier = Modifier.size(14.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                // The count is shown exactly as passed; TicketLazyListItem passes 0 when no detail
                // for the ticket is loaded, so "0" appears.
                Text(text = messageCount.toString(), fontSize = 11.sp, color = colors.onSurface.copy(alpha = 0.5f))
            }
        }
    }
}
