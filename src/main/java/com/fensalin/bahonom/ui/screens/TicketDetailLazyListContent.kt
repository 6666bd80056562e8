/*
 * Builds the ticket detail list as a callback applied to a LazyListScope, in this order: a header
 * label and header content, an optional attachments section, a conversation header, one
 * MessageBubble per message, and a footer. The header content receives most of the captured states
 * and the repository, while the message rows only write to the viewer, profile and action-message
 * states when the user interacts with a bubble.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import android.content.Context
import com.fensalin.bahonom.data.model.MediaAttachment
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.User

/**
 * Content of the ticket detail [LazyColumn]: header, attachments and the conversation.
 */
internal class TicketDetailLazyListContent(
    private val allAttachments: List<com.fensalin.bahonom.data.model.MediaAttachment>,
    private val detail: com.fensalin.bahonom.data.model.TicketDetail,
    private val borderColor: Long,
    private val mainTicket: com.fensalin.bahonom.data.model.Ticket?,
    private val isAssignedToMe: Boolean,
    private val isDarkState: androidx.compose.runtime.MutableState<Boolean>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val currentUserState: androidx.compose.runtime.State<com.fensalin.bahonom.data.model.User?>,
    private val ticketRepository: com.fensalin.bahonom.data.repository.TicketRepository,
    private val ticketId: Int,
    private val context: Context,
    private val ticketDetailState: androidx.compose.runtime.MutableState<com.fensalin.bahonom.data.model.TicketDetail?>,
    private val textLabelColor: Long,
    private val viewerImagesState: androidx.compose.runtime.MutableState<List<com.fensalin.bahonom.data.model.MediaAttachment>>,
    private val viewerIndexState: androidx.compose.runtime.MutableState<Int>,
    private val selectedUserForProfileState: androidx.compose.runtime.MutableState<com.fensalin.bahonom.data.model.User?>,
    private val activeActionMessageState: androidx.compose.runtime.MutableState<com.fensalin.bahonom.data.model.Message?>,
) : (LazyListScope) -> Unit {

    override fun invoke(listScope: LazyListScope) {
        listScope.item { TicketDetailHeaderLabel() }
        listScope.item {
            TicketDetailHeaderContent(borderColor, mainTicket, isAssignedToMe, isDarkState, scope, currentUserState, ticketRepository, ticketId, context, ticketDetailState, detail, textLabelColor)
        }

        // The attachments label and list are added only when there is at least one attachment, so
        // an empty list leaves no attachments section.
        if (allAttachments.isNotEmpty()) {
            listScope.item { TicketDetailAttachmentLabel() }
            listScope.item { TicketDetailAttachmentsContent(allAttachments) }
        }

        listScope.item { TicketDetailConversationHeader() }
        val messages = detail.messages
        // Local copies of the state references, which the per-row lambdas below capture and use as
        // remember keys.
        val viewerImages = viewerImagesState
        val viewerIndex = viewerIndexState
        val selectedUserForProfile = selectedUserForProfileState
        val activeActionMessage = activeActionMessageState
        val currentUser = currentUserState

        listScope.items(messages) { message ->
            val userId = currentUser.value?.id ?: 0
            // Keyed on the state objects, so a row keeps the same lambda across recompositions
            // unless a state object is replaced; a click sets the viewer's image list and start
            // index.
            val onImageClick = remember(viewerImages, viewerIndex) {
                { imagesList: List<MediaAttachment>, index: Int ->
                    viewerImages.value = imagesList
                    viewerIndex.value = index
                }
            }
            val onAuthorClick = remember(selectedUserForProfile) {
                { user: User -> selectedUserForProfile.value = user }
            }
            // A long press stores the pressed message in activeActionMessageState.
            val onLongClick = remember(activeActionMessage) {
                { selectedMsg: Message -> activeActionMessage.value = selectedMsg }
            }
            MessageBubble(
                message = message,
                currentUserId = userId,
                onImageClick = onImageClick,
                onAuthorClick = onAuthorClick,
                onLongClick = onLongClick,
            )
        }

        // Added after the items block, so the footer always follows the last message.
        listScope.item { TicketDetailConversationFooter() }
    }
}
