/*
 * Animates the list to the index just past the last message, counting the fixed items placed
 * before the messages.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.lazy.LazyListState

import com.fensalin.bahonom.data.model.MediaAttachment
import com.fensalin.bahonom.data.model.TicketDetail

private suspend fun scrollToLatestMessage(
    detail: TicketDetail,
    allAttachments: List<MediaAttachment>,
    listState: LazyListState
) {
    // With no messages nothing scrolls.
    if (detail.messages.isNotEmpty()) {
        // Items ahead of the messages; two more when attachments are shown
        val baseOffset = if (allAttachments.isNotEmpty()) 5 else 3
        // Example: 4 messages with attachments scroll to 5 + 4 = 9; without attachments, 3 + 4 =
        // 7.
        listState.animateScrollToItem(baseOffset + detail.messages.size)
    }
}
