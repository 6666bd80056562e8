/*
 * Builds the ticket detail list in a fixed order: an information label and header, an attachments
 * label and horizontal row when attachments exist, a conversation label, one bubble per message,
 * then a bottom spacer. The constructor captures everything the items need, and the header
 * receives the ticket, repository, scope and dialog state unchanged. Bubbles share state holders
 * with the caller and write into them through callbacks.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.fensalin.bahonom.data.model.ForwardOptions
import com.fensalin.bahonom.data.model.MediaAttachment
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.User
import com.fensalin.bahonom.data.repository.TicketRepository
import kotlinx.coroutines.CoroutineScope

/**
 * As a Function1 over LazyListScope, an instance fits wherever a LazyListScope receiver lambda is
 * expected, such as lazy list content.
 */
internal class TicketDetailLazyContent(
    private val allAttachments: List<MediaAttachment>,
    private val detail: TicketDetail,
    private val borderColor: Long,
    private val mainTicket: Ticket,
    private val isAssignedToMe: Boolean,
    private val isDark: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val currentUser: State<User?>,
    private val ticketRepository: TicketRepository,
    private val ticketId: Int,
    private val context: Context,
    private val ticketDetail: MutableState<TicketDetail?>,
    private val textLabelColor: Long,
    private val showForwardDialog: MutableState<Boolean>,
    private val forwardOptions: MutableState<ForwardOptions>,
    private val viewerImages: MutableState<List<MediaAttachment>?>,
    private val viewerIndex: MutableState<Int>,
    private val selectedUserForProfile: MutableState<User?>,
    private val activeActionMessage: MutableState<Message?>,
    private val mentionStaff: MutableState<List<User>>,
) : Function1<LazyListScope, Unit> {
    /**
     * The call order here is the on-screen order; every item uses a null key, so items are
     * identified by position.
     */
    override fun invoke(listScope: LazyListScope) {
        // Fixed label items reuse prebuilt composables from
        // ComposableSingletonsTicketDetailScreen.
        listScope.item(key = null, contentType = null, content = ComposableSingletonsTicketDetailScreen.ticketInformationLabel)
        // The header gets the raw state holders, not their values, so it can both read and update
        // them.
        listScope.item(key = null, contentType = null) {
            TicketDetailHeaderItem(
                borderColor,
                mainTicket,
                isAssignedToMe,
                isDark,
                scope,
                currentUser,
                ticketRepository,
                ticketId,
                context,
                ticketDetail,
                detail,
                textLabelColor,
                showForwardDialog,
                forwardOptions,
            )
        }
        // With no attachments, both the label and the row are left out.
        if (!this.allAttachments.isEmpty()) {
            listScope.item(key = null, contentType = null, content = ComposableSingletonsTicketDetailScreen.attachmentsLabel)
            // Horizontal strip with every attachment of the ticket
            listScope.item(key = null, contentType = null) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Each attachment becomes one AttachmentCard, spaced 10dp apart.
                    items(allAttachments) { attachment ->
                        AttachmentCard(attachment)
                    }
                }
            }
        }
        listScope.item(key = null, contentType = null, content = ComposableSingletonsTicketDetailScreen.conversationLabel)
        // Bubbles index into this captured list. With no signed-in user, the id passed is 0. The
        // contentType lambda reads the message but returns null, so every bubble shares a single
        // content type.
        val messages = this.detail.messages
        // One bubble per message
        listScope.items(
            messages.size,
            key = null,
            contentType = { contentTypeIndex ->
                messages.get(contentTypeIndex)
                null
            },
            itemContent = { itemIndex ->
                MessageBubble(
                    messages.get(itemIndex),
                    currentUser.value?.id ?: 0,
                    mentionStaff.value,
                    remember(viewerImages, viewerIndex) {
                        { imagesList: List<MediaAttachment>, i: Int ->
                            viewerImages.value = imagesList
                            // The image list is set before the index. Each callback is remembered
                            // against its state holders, so the same lambda is kept across
                            // recompositions while those holders stay the same.
                            viewerIndex.value = i
                        }
                    },
                    remember(selectedUserForProfile) {
                        { user: User -> selectedUserForProfile.value = user }
                    },
                    remember(activeActionMessage) {
                        { selectedMsg: Message -> activeActionMessage.value = selectedMsg }
                    },
                )
            },
        )
        // The spacer is always added last, even when there are no messages.
        listScope.item(key = null, contentType = null, content = ComposableSingletonsTicketDetailScreen.bottomSpacer)
    }
}
