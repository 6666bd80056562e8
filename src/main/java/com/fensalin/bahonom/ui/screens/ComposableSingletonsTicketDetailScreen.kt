/*
 * Holds a back icon and fixed lazy-list items: three section headings and a spacer. The
 * LazyItemScope-typed fields can be passed directly as item content. All three headings go through
 * SectionLabel, so changing that one function restyles them together.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsTicketDetailScreen {
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /** Static items of TicketDetailLazyContent: the section labels and the closing spacer. */
    internal val ticketInformationLabel: @Composable LazyItemScope.() -> Unit = { SectionLabel("Ticket Information") }
    internal val attachmentsLabel: @Composable LazyItemScope.() -> Unit = { SectionLabel("Attachments") }
    internal val conversationLabel: @Composable LazyItemScope.() -> Unit = { SectionLabel("Conversation") }
    /**
     * Takes up 16dp of height and draws nothing.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
}

/**
 * The 16dp top and 8dp bottom padding leave more space above a heading than below it, so each
 * heading sits with the content that follows. The 0.6 alpha dims it against full-strength
 * onSurface text.
 */
@Composable
private fun SectionLabel(text: String) {
    Text(
        text,
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
}
