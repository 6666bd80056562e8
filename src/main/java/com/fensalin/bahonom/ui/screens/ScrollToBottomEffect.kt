/*
 * Scrolls a chat list to a computed item index when there is at least one message. It is packaged
 * as a suspend function of a CoroutineScope, so it can be passed wherever such a block is
 * expected.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import com.fensalin.bahonom.data.model.MediaAttachment
import com.fensalin.bahonom.data.model.TicketDetail
import kotlinx.coroutines.CoroutineScope

internal class ScrollToBottomEffect(
    private val detail: TicketDetail,
    private val allAttachments: List<MediaAttachment>,
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (detail.messages.isNotEmpty()) {
            // With 10 messages the target is 15 when any attachments exist and 13 when there are
            // none.
            val targetIndex = detail.messages.size + (if (allAttachments.isNotEmpty()) 5 else 3)
            listState.animateScrollToItem(targetIndex)
        }
    }
}
