/*
 * Shows one support ticket and everything done on it: the thread, replying with attachments,
 * assignment, forwarding, mentions and an image viewer. TicketDetailScreen creates every state
 * holder once and loads the ticket and the staff list when the ticket id is set. It then passes
 * the same holders to the pieces that draw them and the action classes that change them. Ticket
 * data reaches the screen only through ticketDetail, which refreshData fills from
 * TicketRepository. Each overlay is composed while its holder is true or non-null, so clearing the
 * holder is what closes it.
 */
package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.automirrored.filled.Forward
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.ForwardOptions
import com.fensalin.bahonom.data.model.MediaAttachment
import com.fensalin.bahonom.data.model.Message
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.model.TicketDetail
import com.fensalin.bahonom.data.model.User
import com.fensalin.bahonom.data.repository.AuthRepository
import com.fensalin.bahonom.data.repository.TicketRepository
import com.fensalin.bahonom.ui.theme.ThemeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * One ticket: the header, its attachments and message thread (TicketDetailLazyContent) and the
 * reply bar (TicketDetailInputBar). The screen owns every piece of state and hands it to the
 * sheets (ticket actions, message options, a user's profile), the forward dialog and the image
 * viewer, each shown while its state is set.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TicketDetailScreen(navController: NavController, ticketId: Int, ticketRepository: TicketRepository, authRepository: AuthRepository) {
    // The context is passed on to the attachment picker, the call and share actions, and the
    // actions that show toasts.
    val context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    // Every repository call started from this screen runs in this scope, which is cancelled when
    // the screen leaves composition.
    val scope = rememberCoroutineScope()
    // The state object, not its value, is handed down so each child reads the flag itself and
    // recomposes on a theme switch.
    val isDark = ThemeState.isDarkTheme
    val currentUser = authRepository.currentUserFlow.collectAsState()
    val tickets = ticketRepository.ticketsFlow.collectAsState()
    // This stays null until the first successful load. Until then, and whenever it is null, the
    // body shows the loading text.
    val ticketDetail = remember { mutableStateOf<TicketDetail?>(null) }
    // TextFieldValue keeps the cursor and selection as well as the text, which insertMention needs
    // to place a mention where the cursor is.
    val replyText = remember { mutableStateOf(TextFieldValue("")) }
    val quotedMessage = remember { mutableStateOf<Message?>(null) }
    val editingMessage = remember { mutableStateOf<Message?>(null) }
    // A non-null message here is what puts the message-options sheet on screen.
    val activeActionMessage = remember { mutableStateOf<Message?>(null) }
    // AttachmentPickedAction appends to this list and PendingAttachmentPreview entries remove from
    // it. It is handed to the input bar.
    val pendingAttachments = remember { mutableStateOf(emptyList<PendingAttachment>()) }
    val isSending = remember { mutableStateOf(false) }
    val showActionSheet = remember { mutableStateOf(false) }
    val showForwardDialog = remember { mutableStateOf(false) }
    val forwardOptions = remember { mutableStateOf(ForwardOptions()) }
    // The dialog compares this against the literal strings "team" and "user" to decide which
    // option list to search.
    val forwardType = remember { mutableStateOf("team") }
    val forwardQuery = remember { mutableStateOf("") }
    val forwardNote = remember { mutableStateOf("") }
    // While this is null, the dialog's Forward button stays disabled.
    val selectedForwardId = remember { mutableStateOf<Int?>(null) }
    val forwardBusy = remember { mutableStateOf(false) }
    // null keeps the viewer closed. Setting a list together with viewerIndex opens it at that
    // position.
    val viewerImages = remember { mutableStateOf<List<MediaAttachment>?>(null) }
    val viewerIndex = remember { mutableStateOf(0) }
    val selectedUserForProfile = remember { mutableStateOf<User?>(null) }
    // This stays empty if the staff request fails, since only onSuccess writes it. With no staff,
    // no "@Name" in a message becomes a link.
    val mentionStaff = remember { mutableStateOf<List<User>>(emptyList()) }
    val listState = rememberLazyListState()
    // GetContent opens the system picker. The chosen Uri, or null on cancel, goes to
    // AttachmentPickedAction.
    val attachmentPicker = rememberLauncherForActivityResult(
        ActivityResultContracts.GetContent(), AttachmentPickedAction(context, pendingAttachments)
    )
    // Raw ARGB values kept as Long and wrapped in Color at each use, because the header and lazy
    // content take them as Long.
    val borderColor = if (isDark.value) 0xFF2C3A43 else 0xFFE2E8F0
    val textLabelColor = if (isDark.value) 0xFF94A3B8 else 0xFF64748B

    // The effect restarts only when ticketId changes. refreshData launches its own coroutine in
    // the screen's scope and returns at once, so the staff request does not wait for the ticket to
    // load.
    LaunchedEffect(ticketId) {
        refreshData(scope, ticketRepository, ticketId, ticketDetail)
        ticketRepository.getAvailableStaff().onSuccess { mentionStaff.value = it }
    }

    // The pieces written as classes of composable function types are called inside lambdas: at run
    // time Compose calls a composable parameter through its lambda interface, which such a class
    // does not implement.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { TicketDetailTitle(ticketDetail)() },
                navigationIcon = { NavigationIconButton(navController)() },
                modifier = Modifier.drawBehind(BorderLineDraw(Color(borderColor))),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        },
        bottomBar = {
            TicketDetailInputBar(
                Color(borderColor), quotedMessage, isDark, editingMessage, replyText, pendingAttachments,
                isSending, showActionSheet, scope, ticketRepository, ticketId, context, ticketDetail
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        val detail = ticketDetail.value
        // The header needs the list entry from ticketsFlow as well as the loaded detail. If the
        // list has no ticket with this id, the loading text stays even after the detail arrives.
        val mainTicket = tickets.value.find { it.id == ticketId }
        if (detail == null || mainTicket == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("Loading ticket...", color = MaterialTheme.colorScheme.onSurface)
            }
        } else {
            // All files from every message, flattened in thread order.
            val allAttachments = detail.messages.flatMap { it.media }
            // With no signed-in user the comparison is against null, so this is false.
            val isAssignedToMe = detail.assigned_users.any { it.id == currentUser.value?.id }
            // Keyed on the message count, this restarts when a message is added or removed, but
            // not when one is edited in place. It receives the list state it moves.
            LaunchedEffect(detail.messages.size, block = ScrollToBottomEffect(detail, allAttachments, listState))
            // The whole thread, header included, is one lazy list, so only visible items are
            // composed.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp),
                state = listState,
                content = TicketDetailLazyContent(
                    allAttachments, detail, borderColor, mainTicket, isAssignedToMe, isDark, scope, currentUser,
                    ticketRepository, ticketId, context, ticketDetail, textLabelColor, showForwardDialog,
                    forwardOptions, viewerImages, viewerIndex, selectedUserForProfile, activeActionMessage, mentionStaff
                )
            )
        }
    }

    // The sheets, dialog and viewer below are independent ifs, so several can be on screen at once
    // if their holders are all set.
    if (showActionSheet.value) {
        ModalBottomSheet(
            onDismissRequest = DismissActionSheetAction(showActionSheet),
            containerColor = MaterialTheme.colorScheme.surface
        ) { TicketActionSheetContent(ticketDetail, navController, ticketId, showActionSheet, attachmentPicker)(this) }
    }
    // The message is captured here, so the sheet's content keeps using this snapshot even though
    // the holder itself is passed on too.
    activeActionMessage.value?.let { msg ->
        ModalBottomSheet(
            onDismissRequest = ClearActiveActionMessageAction(activeActionMessage),
            containerColor = MaterialTheme.colorScheme.surface
        ) {
            // The first argument tells the options sheet whether the signed-in user wrote this
            // message.
            MessageOptionsSheetContent(
                msg.user_id == currentUser.value?.id, msg, clipboardManager, context, activeActionMessage,
                quotedMessage, editingMessage, replyText, scope, ticketRepository, ticketId, ticketDetail
            )
        }
    }
    // The profile sheet is opened by tapping an author's name or a mention link.
    selectedUserForProfile.value?.let { user ->
        ModalBottomSheet(
            onDismissRequest = ClearSelectedUserAction(selectedUserForProfile),
            containerColor = MaterialTheme.colorScheme.surface
        ) {
            Column(Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 24.dp).padding(bottom = 24.dp)) {
                Text(user.name, color = MaterialTheme.colorScheme.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // Shows designation and team separated by a middle dot.
                Text("${user.designation} · ${user.team}", color = Color(textLabelColor), fontSize = 13.sp)
                Spacer(Modifier.height(16.dp))
                // The phone number is shown as the row's description line.
                ActionSheetItem(Icons.Default.Call, "Call", user.phoneNumber, CallUserAction(user, context))
                Spacer(Modifier.height(12.dp))
                // MentionInsertAction receives the reply holder and the user, so the mention lands
                // in the input bar's current text.
                ActionSheetItem(Icons.Default.AlternateEmail, "Mention", "Insert @${user.name} into your reply", MentionInsertAction(user, replyText))
            }
        }
    }
    if (showForwardDialog.value) {
        TicketDetailForwardDialog(
            showForwardDialog, forwardOptions, forwardType, forwardQuery, forwardNote, selectedForwardId,
            forwardBusy, scope, ticketRepository, ticketId, context, ticketDetail
        )
    }
    // An empty list draws nothing while viewerImages stays non-null. The viewer itself indexes
    // into the list and needs at least one image.
    viewerImages.value?.let { images ->
        if (images.isNotEmpty()) TicketDetailImageViewer(images, viewerImages, viewerIndex, isDark.value, context)
    }
}

/**
 * The ticket card at the top of the thread: case id and status, the ticket's facts, who is
 * assigned, and the Assign Me / Release and Forward buttons.
 */
@Composable
internal fun TicketDetailHeaderItem(
    borderColor: Long,
    mainTicket: Ticket,
    isAssignedToMe: Boolean,
    isDark: MutableState<Boolean>,
    scope: CoroutineScope,
    currentUser: State<User?>,
    ticketRepository: TicketRepository,
    ticketId: Int,
    context: Context,
    ticketDetail: MutableState<TicketDetail?>,
    detail: TicketDetail,
    textLabelColor: Long,
    showForwardDialog: MutableState<Boolean>,
    forwardOptions: MutableState<ForwardOptions>,
) {
    // Accent colour: cyan in dark mode, dark blue in light mode.
    val accent = if (isDark.value) Color(0xFF00E5FF) else Color(0xFF004B85)
    val shape = RoundedCornerShape(12.dp)
    // The same 12dp shape is used for clip, background and border, so the fill and the 1dp outline
    // share the rounded edge. The padding sits inside the border.
    Column(
        Modifier.fillMaxWidth().clip(shape).background(MaterialTheme.colorScheme.surface)
            .border(1.dp, Color(borderColor), shape).padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the case id take the remaining width and pushes the status to the
            // row's end.
            Text(detail.case_id, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Text(mainTicket.status, color = accent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(8.dp))
        // Names are joined with ", ". An empty assigned list yields "" here, which the table shows
        // as "Unassigned".
        val assigned = detail.assigned_users.joinToString(", ", transform = AssignedUserNameSelector)
        // Each pair becomes a label/value row. A ticket with no link shows "-", and the down date
        // and time are joined by a space.
        listOf(
            "Issue type" to detail.issue_type,
            "Link" to (mainTicket.link?.site_id ?: "-"),
            "Down since" to "${detail.down_info.down_date} ${detail.down_info.down_time}",
            "Assigned" to assigned.ifEmpty { "Unassigned" }
        ).forEach { (label, value) ->
            Row(Modifier.padding(vertical = 2.dp)) {
                // The fixed 96dp label width lines up every value in one column.
                Text(label, Modifier.width(96.dp), color = Color(textLabelColor), fontSize = 12.sp)
                Text(value, color = MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
            }
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // isAssignedToMe is passed as a plain value captured now. The button's behaviour and
            // content only update when this header recomposes with a new value.
            Button(
                onClick = AssignToggleAction(scope, currentUser, isAssignedToMe, ticketRepository, ticketId, context, ticketDetail),
                colors = ButtonDefaults.buttonColors(containerColor = accent, contentColor = if (isDark.value) Color.Black else Color.White)
            ) { AssignButtonContent(isAssignedToMe) }
            // The handler gets the scope, repository and options holder along with the dialog
            // flag, so it can fill forwardOptions as well as open the dialog.
            OutlinedButton(onClick = ForwardClickHandler(scope, showForwardDialog, ticketRepository, forwardOptions, context)) {
                Icon(Icons.AutoMirrored.Filled.Forward, contentDescription = null, modifier = Modifier.size(14.dp), tint = accent)
                Spacer(Modifier.width(4.dp))
                Text("Forward", color = accent, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * One message of the thread. The HTML body is shown in a TextView, where every "@Name" of a
 * staff member links to that user (StaffClickableSpan). Images open the viewer, other files show
 * as cards. A long press opens the message options; the author's name opens the profile.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun MessageBubble(
    message: Message,
    currentUserId: Int,
    mentionStaff: List<User>,
    onImageClick: (List<MediaAttachment>, Int) -> Unit,
    onAuthorClick: (User) -> Unit,
    onLongClick: (Message) -> Unit,
) {
    val colors = MaterialTheme.colorScheme
    // This decides both the side the bubble sits on and its container colour.
    val isMine = message.user_id == currentUserId
    val author = mentionStaff.find { it.id == message.user_id } ?: User(message.user_id, message.user_name, "")
    // Images are picked by MIME prefix, for example "image/png". Everything else becomes an
    // attachment card below.
    val images = message.media.filter { it.type.startsWith("image/") }
    // TextView takes a packed ARGB Int, not a Compose Color.
    val textColor = (if (isMine) colors.onPrimaryContainer else colors.onSurfaceVariant).toArgb()
    Column(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalAlignment = if (isMine) Alignment.End else Alignment.Start
    ) {
        Text(
            message.user_name,
            modifier = Modifier.clickable { onAuthorClick(author) },
            color = colors.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // Bubbles are capped at 300dp wide. The long press on the bubble opens message options,
        // while its plain click does nothing.
        Column(
            Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(12.dp))
                .background(if (isMine) colors.primaryContainer else colors.surfaceVariant)
                .combinedClickable(onClick = EmptyMessageClick, onLongClick = { onLongClick(message) })
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The factory runs once per view; update runs again whenever the values it reads
            // change. LinkMovementMethod is what makes the mention spans respond to taps. Because
            // the TextView handles touches itself, it needs its own long-click listener, and
            // returning true consumes the press.
            AndroidView(
                factory = { TextView(it).apply { movementMethod = LinkMovementMethod.getInstance() } },
                update = { view ->
                    view.text = messageText(message.message, mentionStaff, onAuthorClick)
                    view.setTextColor(textColor)
                    view.setOnLongClickListener { onLongClick(message); true }
                }
            )
            // Each image is shown as a 200x120dp placeholder box with an icon. Tapping it hands
            // the full image list and this index to onImageClick, so the viewer opens on the
            // tapped image.
            images.forEachIndexed { index, image ->
                Box(
                    Modifier.size(200.dp, 120.dp).clip(RoundedCornerShape(8.dp)).background(colors.surface)
                        .clickable(onClick = ImageBoxClick({ onImageClick(images, it) }, index)),
                    contentAlignment = Alignment.Center
                ) {
                    // The description is the URL's last path segment, the file name.
                    Icon(Icons.Default.Image, contentDescription = image.url.substringAfterLast('/'), tint = colors.primary)
                }
            }
            // Non-image files are matched by equality against the images list and shown as cards
            // after the images.
            message.media.filterNot { it in images }.forEach { AttachmentCard(it) }
        }
        Text(message.message_time, color = colors.onSurface.copy(alpha = 0.5f), fontSize = 10.sp)
    }
}

private fun messageText(html: String, mentionStaff: List<User>, onAuthorClick: (User) -> Unit): CharSequence {
    // Legacy mode adds blank lines around block elements. trimEnd drops trailing whitespace so the
    // bubble doesn't end in empty lines.
    val text = SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).trimEnd())
    mentionStaff.forEach { staff ->
        val mention = "@${staff.name}"
        // Every occurrence is linked, not just the first: "@Ana hi @Ana" gets two spans, at 0..4
        // and 8..12.
        var start = text.indexOf(mention)
        while (start >= 0) {
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the span from joining the
            // link.
            text.setSpan(StaffClickableSpan(onAuthorClick, staff), start, start + mention.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Resuming the search after the match's end keeps matches from overlapping and
            // guarantees the loop ends.
            start = text.indexOf(mention, start + mention.length)
        }
    }
    return text
}

/** A file of the ticket or of a message: an image or document icon and the file's name. */
@Composable
internal fun AttachmentCard(attachment: MediaAttachment) {
    Row(
        Modifier.clip(RoundedCornerShape(10.dp)).background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is picked by MIME prefix, and the MIME type is also read out as the
        // description.
        Icon(
            if (attachment.type.startsWith("image/")) Icons.Default.Image else Icons.Default.Description,
            contentDescription = attachment.type,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.width(8.dp))
        // The file name is the URL's last path segment, cut with an ellipsis past 180dp.
        Text(
            attachment.url.substringAfterLast('/'),
            modifier = Modifier.widthIn(max = 180.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** A file picked for the next reply, with a button that takes it off again. */
@Composable
internal fun PendingAttachmentPreview(attachment: PendingAttachment, onRemove: () -> Unit) {
    // Only start padding is set, so the remove button reaches the chip's end edge.
    Row(
        Modifier.clip(RoundedCornerShape(10.dp)).background(MaterialTheme.colorScheme.surfaceVariant).padding(start = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            if (attachment.mime.startsWith("image/")) Icons.Default.Image else Icons.Default.Description,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.width(6.dp))
        Text(attachment.name, Modifier.widthIn(max = 140.dp), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The 32dp button sits inside the chip, and its 16dp icon keeps the chip compact.
        IconButton(onClick = onRemove, modifier = Modifier.size(32.dp)) {
            Icon(Icons.Default.Close, contentDescription = "Remove attachment", modifier = Modifier.size(16.dp))
        }
    }
}

/** One row of a bottom sheet: icon, title and a line of description; the whole row is the button. */
@Composable
internal fun ActionSheetItem(icon: ImageVector, title: String, desc: String, onClick: () -> Unit) {
    // Clipping before clickable gives the ripple the row's rounded corners.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(16.dp))
        Column {
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(desc, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), fontSize = 12.sp)
        }
    }
}

/**
 * Forward to a team or a user: pick the type, search, choose one target, add a note. The state is
 * the screen's, so a dismissed dialog reopens as it was left.
 */
@Composable
private fun TicketDetailForwardDialog(
    showForwardDialog: MutableState<Boolean>,
    forwardOptions: MutableState<ForwardOptions>,
    forwardType: MutableState<String>,
    forwardQuery: MutableState<String>,
    forwardNote: MutableState<String>,
    selectedForwardId: MutableState<Int?>,
    forwardBusy: MutableState<Boolean>,
    scope: CoroutineScope,
    ticketRepository: TicketRepository,
    ticketId: Int,
    context: Context,
    ticketDetail: MutableState<TicketDetail?>
) {
    // The type selector receives selectedForwardId as well as the type, so switching between team
    // and user can also act on the current choice.
    val selectType = TicketDetailForwardTypeSelector(forwardType, selectedForwardId)
    val selectId = TicketDetailForwardIdSelected(selectedForwardId)
    // The list is refiltered on every recomposition with a case-insensitive substring match. For
    // example, "net" keeps "Network Ops". An empty query keeps every entry.
    val targets = (if (forwardType.value == "team") forwardOptions.value.teams else forwardOptions.value.users)
        .filter { it.name.contains(forwardQuery.value, ignoreCase = true) }
    // Cancel and an outside tap share one dismiss action. Forward is enabled only when a target is
    // chosen and forwardBusy is false.
    AlertDialog(
        onDismissRequest = TicketDetailForwardDialogDismiss(showForwardDialog),
        title = { Text("Forward Ticket") },
        text = {
            Column {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The chips write the string values that targets above compares against.
                    FilterChip(forwardType.value == "team", { selectType("team") }, { Text("Team") })
                    FilterChip(forwardType.value == "user", { selectType("user") }, { Text("User") })
                }
                OutlinedTextField(forwardQuery.value, TicketDetailForwardQueryChanged(forwardQuery), label = { Text("Search") }, singleLine = true)
                // The target list is capped at 200dp and scrolls, so long lists don't push the
                // note field off the dialog.
                Column(Modifier.heightIn(max = 200.dp).verticalScroll(rememberScrollState())) {
                    // Tapping the row or its radio button selects the target by the same id.
                    targets.forEach { target ->
                        Row(Modifier.fillMaxWidth().clickable { selectId(target.id) }, verticalAlignment = Alignment.CenterVertically) {
                            RadioButton(selected = selectedForwardId.value == target.id, onClick = { selectId(target.id) })
                            Text(target.name)
                        }
                    }
                }
                // The note is multi-line, unlike the single-line search field.
                OutlinedTextField(forwardNote.value, TicketDetailForwardNoteChanged(forwardNote), label = { Text("Note") })
            }
        },
        confirmButton = {
            TextButton(
                onClick = ForwardTicketAction(
                    scope, selectedForwardId, ticketRepository, ticketId, forwardBusy, forwardType, forwardNote,
                    context, showForwardDialog, ticketDetail
                ),
                enabled = selectedForwardId.value != null && !forwardBusy.value
            ) { Text("Forward") }
        },
        dismissButton = { TextButton(onClick = TicketDetailForwardDialogDismiss(showForwardDialog)) { Text("Cancel") } }
    )
}

/**
 * Full-screen viewer for a message's images: pinch or double-tap to zoom, previous/next, share
 * the link, close. The zoom starts afresh for each image.
 */
@Composable
private fun TicketDetailImageViewer(
    images: List<MediaAttachment>,
    viewerImages: MutableState<List<MediaAttachment>?>,
    viewerIndex: MutableState<Int>,
    isDark: Boolean,
    context: Context
) {
    // The clamp keeps the index in range if the list and index disagree. For example, index 5 with
    // 3 images shows image 3. The list must not be empty: lastIndex would be -1 and coerceIn would
    // throw.
    val index = viewerIndex.value.coerceIn(0, images.lastIndex)
    val image = images[index]
    // Keying on index discards the scale and offset state whenever the shown image changes.
    val scale = remember(index) { mutableStateOf(1f) }
    val offset = remember(index) { mutableStateOf(Offset.Zero) }
    val close = ClearViewerImagesAction(viewerImages, viewerIndex)
    // With the platform's default width turned off, the dialog can fill the whole screen.
    Dialog(onDismissRequest = close, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // transformable handles pinch and pan into the same scale and offset holders. The tap
        // detector is keyed on index, so it restarts with fresh state for each image.
        Box(
            Modifier.fillMaxSize().background(Color.Black)
                .transformable(rememberTransformableState(ZoomPanTransform(scale, offset)))
                .pointerInput(index, ImageTapGestures(scale, offset))
        ) {
            // graphicsLayer applies scale and translation at draw time only, so layout and the
            // control rows are unaffected by zoom.
            Column(
                Modifier.align(Alignment.Center).graphicsLayer(
                    scaleX = scale.value, scaleY = scale.value,
                    translationX = offset.value.x, translationY = offset.value.y
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The viewer shows a large image icon and the file name, not the image content
                // itself.
                Icon(Icons.Default.Image, contentDescription = null, modifier = Modifier.size(160.dp), tint = Color.White)
                Text(image.url.substringAfterLast('/'), color = Color.White)
            }
            Row(Modifier.align(Alignment.TopCenter).fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = close) { Icon(Icons.Default.Close, contentDescription = "Close viewer", tint = Color.White) }
                // The position is shown 1-based, so the first of three images reads "1 / 3".
                Text("${index + 1} / ${images.size}", Modifier.weight(1f), color = Color.White)
                IconButton(onClick = ShareImageLinkAction(context, image)) { ShareIcon(isDark)() }
            }
            Row(Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                // The previous and next buttons disable themselves at the first and last image, so
                // the index only moves within bounds.
                IconButton(onClick = PreviousImageAction(viewerIndex), enabled = index > 0) {
                    Icon(Icons.Default.ChevronLeft, contentDescription = "Previous image", tint = Color.White)
                }
                IconButton(onClick = NextImageAction(viewerIndex), enabled = index < images.lastIndex) {
                    Icon(Icons.Default.ChevronRight, contentDescription = "Next image", tint = Color.White)
                }
            }
        }
    }
}

/** Reloads the ticket from the repository into ticketDetail, in the background. */
internal fun refreshData(scope: CoroutineScope, repository: TicketRepository, ticketId: Int, ticketDetail: MutableState<TicketDetail?>) {
    // The call returns immediately. On failure the previous ticketDetail stays, because only
    // onSuccess writes it.
    scope.launch {
        repository.getTicketDetail(ticketId).onSuccess { ticketDetail.value = it }
    }
}

/** Puts "@Name " at the cursor (over any selection) and moves the cursor after it. */
internal fun insertMention(replyText: MutableState<TextFieldValue>, name: String) {
    // selection.min and max work for selections made in either direction. For example, "Hi there"
    // with "there" (3..8) selected becomes "Hi @Ana ", with the cursor at 8.
    val value = replyText.value
    val mention = "@$name "
    val start = value.selection.min
    replyText.value = TextFieldValue(
        value.text.substring(0, start) + mention + value.text.substring(value.selection.max),
        TextRange(start + mention.length)
    )
}

/**
 * Shows a short toast with the success text, or the failure's exception message, or "Forward
 * failed" when that message is null.
 */
internal fun toastForwardResult(context: Context, result: Result<Unit>, successMessage: String) {
    // The elvis belongs to the else branch, so a successful result always shows successMessage.
    val text = if (result.isSuccess) successMessage else result.exceptionOrNull()?.message ?: "Forward failed"
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
