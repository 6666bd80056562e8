/*
 * Builds the dashboard home screen and the helpers that render it. DashboardScreen keeps its state
 * in remembered MutableStates. It fills that state from the repositories once on entry and again
 * on each pull-to-refresh, always in the order notifications, stats, timeline, with each call
 * awaited before the next starts. applyDashboardResults merges the stats and timeline Results into
 * that state and sets or clears the error banner. The feed is drawn by TimelineCard, which turns
 * each item's body into styled text with parseHtmlText and its created_at into an age label with
 * formatRelativeTime, while NotificationSheet and StatCard are stateless views fed entirely by
 * their parameters.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Article
import androidx.compose.material.icons.rounded.Brightness4
import androidx.compose.material.icons.rounded.Brightness7
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.Inbox
import androidx.compose.material.icons.rounded.Logout
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.NotificationsNone
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshContainer
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.data.model.AppNotification
import com.fensalin.bahonom.data.model.DashboardStats
import com.fensalin.bahonom.data.model.TimelineItem
import com.fensalin.bahonom.data.model.User
import com.fensalin.bahonom.data.repository.AuthRepository
import com.fensalin.bahonom.data.repository.DashboardRepository
import com.fensalin.bahonom.ui.theme.ThemeState
import com.fensalin.bahonom.util.NetworkErrors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Holds all screen state in remember blocks, so values survive recomposition but start over when
 * the screen leaves and re-enters composition. Navigation and logout are handed back to the caller
 * through the lambdas. The opt-in covers the Material3 top bar, modal sheet and pull-to-refresh
 * APIs used below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DashboardScreen(
    dashboardRepository: DashboardRepository,
    authRepository: AuthRepository,
    onNavigateToTickets: () -> Unit,
    onNavigateToTicketDetail: (Int) -> Unit,
    onLogout: () -> Unit
) {
    // Stays null until a stats call succeeds; meanwhile the stats row renders a fallback object,
    // so every card reads 0.
    val stats = remember { mutableStateOf<DashboardStats?>(null) }
    // An empty feed leaves the list with only the error card, the stats row and the header.
    val timelineFeed = remember { mutableStateOf<List<TimelineItem>>(emptyList()) }
    val notifications = remember { mutableStateOf<List<AppNotification>>(emptyList()) }
    val currentUser = remember { mutableStateOf<User?>(null) }
    // Starts true so the first frame shows the spinner; it is set false once, after the initial
    // load, and a pull-to-refresh never sets it back.
    val isLoading = remember { mutableStateOf(true) }
    // Only null versus non-null is read on this screen: non-null shows the fixed warning card and
    // null hides it.
    val connectionError = remember { mutableStateOf<String?>(null) }
    // Both sheet flags gate whether their sheet is composed at all; each sheet's dismiss or close
    // path resets its flag to false.
    val showMenuSheet = remember { mutableStateOf(false) }
    val showNotifications = remember { mutableStateOf(false) }
    // Coroutines launched here are cancelled when this composable leaves composition, which also
    // stops any load, logout or notification work still in flight.
    val coroutineScope = rememberCoroutineScope()

    // Delegated from a State, so flipping the theme recomposes everything that reads isDark,
    // including every colour choice below.
    val isDark by ThemeState.isDarkTheme()
    val colors = MaterialTheme.colorScheme
    // Shared by the two 1dp hairlines drawn under the top bar and above the bottom bar.
    val borderColor = Color(if (isDark) 0xFF2C3A43 else 0xFFE2E8F0)
    val labelColor = colors.onSurface.copy(alpha = 0.6f)

    // Initial data load
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the load starts once per entry into composition. Each repository call
        // suspends until done, so notifications finish before stats start and stats before the
        // timeline.
        coroutineScope.launch {
            // Takes a single snapshot of the flow's current value; later emissions are not
            // collected into currentUser by this code.
            currentUser.value = authRepository.currentUserFlow.value

            val notifRes = dashboardRepository.getNotifications()
            // A failed notifications call yields an empty list and does not touch connectionError;
            // only stats and timeline drive the banner.
            notifications.value = notifRes.getOrDefault(emptyList())

            val statsRes = dashboardRepository.getDashboardStats()
            val timelineRes = dashboardRepository.getTimelineFeed()
            applyDashboardResults(connectionError, stats, timelineFeed, statsRes, timelineRes)

            // Runs even when both calls failed, so the list then appears with the warning card and
            // zeroed stat cards instead of the spinner.
            isLoading.value = false
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Avatar showing the first character of the user's name, or "U" while
                        // there is no user or the name is empty.
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(colors.surfaceVariant),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = currentUser.value?.name?.firstOrNull()?.toString() ?: "U",
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                color = colors.onSurface
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        // Falls back to "SUPPORT" until currentUser holds a user.
                        val headerLabel = currentUser.value?.name?.uppercase() ?: "SUPPORT"
                        Text(
                            text = headerLabel,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            color = labelColor,
                            letterSpacing = 0.5.sp
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = { showMenuSheet.value = true }) {
                        Icon(
                            imageVector = Icons.Rounded.Menu,
                            contentDescription = "Menu",
                            tint = colors.onSurface
                        )
                    }
                },
                actions = {
                    IconButton(onClick = {}) {
                        Icon(
                            imageVector = Icons.Rounded.Search,
                            contentDescription = "Search",
                            tint = colors.onSurface.copy(alpha = 0.6f)
                        )
                    }
                    IconButton(onClick = {
                        if (isDark) ThemeState.setLightTheme(true) else ThemeState.setDarkTheme(true)
                    }) {
                        // The icon and tint follow the current theme. A tap calls
                        // setLightTheme(true) when dark and setDarkTheme(true) otherwise, and the
                        // resulting isDark change redraws this icon.
                        Icon(
                            imageVector = if (isDark) Icons.Rounded.Brightness4 else Icons.Rounded.Brightness7,
                            contentDescription = "Toggle Theme",
                            tint = if (isDark) Color(0xFFFBBF24) else Color(0xFFF59E0B)
                        )
                    }
                    IconButton(onClick = { showNotifications.value = true }) {
                        // The badge lambda re-runs whenever notifications.value is replaced, such
                        // as after a refresh or after one is opened.
                        BadgedBox(
                            badge = {
                                // The badge counts the unread notifications, so it drops as
                                // they are opened.
                                val unreadCount = notifications.value.count { it.read_at.isNullOrBlank() }
                                if (unreadCount > 0) {
                                    // No badge is drawn at a count of 0.
                                    Badge { Text(unreadCount.toString()) }
                                }
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.NotificationsNone,
                                contentDescription = "Notifications",
                                tint = colors.onSurface.copy(alpha = 0.6f)
                            )
                        }
                    }
                    IconButton(onClick = {
                        coroutineScope.launch {
                            // The three steps run in sequence inside one coroutine, so onLogout
                            // fires only after logout and disableBiometric have both returned. An
                            // exception from either stops the steps after it.
                            authRepository.logout()
                            authRepository.disableBiometric()
                            onLogout()
                        }
                    }) {
                        Icon(
                            imageVector = Icons.Rounded.Logout,
                            contentDescription = "Logout",
                            tint = Color(0xFFEF4444)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.surface
                ),
                modifier = Modifier.drawBehind {
                    // Draws along the bottom edge (y = size.height). The 1dp width is converted
                    // with toPx, so the line keeps the same physical thickness at any screen
                    // density.
                    drawLine(
                        color = borderColor,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = 1.dp.toPx()
                    )
                }
            )
        },
        bottomBar = {
            NavigationBar(
                containerColor = colors.surface,
                contentColor = colors.onSurface.copy(alpha = 0.6f),
                modifier = Modifier.drawBehind {
                    // Same hairline as the top bar, but on the top edge (y = 0) of the bottom bar.
                    drawLine(
                        color = borderColor,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1.dp.toPx()
                    )
                }
            ) {
                // Marked selected on this screen, with an empty click handler. The transparent
                // indicator leaves colour as the only sign of selection.
                NavigationBarItem(
                    selected = true,
                    onClick = {},
                    icon = { Icon(Icons.Rounded.Dashboard, contentDescription = "Dashboard") },
                    label = {
                        Text(
                            text = "DASHBOARD",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.5.sp
                        )
                    },
                    colors = NavigationBarItemDefaults.colors(
                        selectedIconColor = if (isDark) Color(0xFF38BDF8) else Color(0xFF0284C7),
                        selectedTextColor = if (isDark) Color(0xFF38BDF8) else Color(0xFF0284C7),
                        indicatorColor = Color.Transparent,
                        unselectedIconColor = colors.onSurface.copy(alpha = 0.6f),
                        unselectedTextColor = colors.onSurface.copy(alpha = 0.6f)
                    )
                )
                // Navigation to the ticket list is left to the caller.
                NavigationBarItem(
                    selected = false,
                    onClick = onNavigateToTickets,
                    icon = { Icon(Icons.AutoMirrored.Rounded.Article, contentDescription = "Tickets") },
                    label = {
                        Text(
                            text = "TICKETS",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.5.sp
                        )
                    },
                    colors = NavigationBarItemDefaults.colors(
                        unselectedIconColor = colors.onSurface.copy(alpha = 0.6f),
                        unselectedTextColor = colors.onSurface.copy(alpha = 0.6f)
                    )
                )
                // Opens the same menu sheet as the top bar's menu icon.
                NavigationBarItem(
                    selected = false,
                    onClick = { showMenuSheet.value = true },
                    icon = { Icon(imageVector = Icons.Rounded.MoreVert, contentDescription = "More Menu") },
                    label = {
                        Text(
                            text = "MORE",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.5.sp
                        )
                    },
                    colors = NavigationBarItemDefaults.colors(
                        unselectedIconColor = colors.onSurface.copy(alpha = 0.6f),
                        unselectedTextColor = colors.onSurface.copy(alpha = 0.6f)
                    )
                )
            }
        },
        containerColor = colors.background
    ) { padding ->
        val pullToRefreshState = rememberPullToRefreshState()
        // Composes the refresh effect only while the state reports refreshing. The effect starts
        // when a pull sets that flag. When endRefresh clears it, the branch drops out of
        // composition, so the next pull starts a fresh effect.
        if (pullToRefreshState.isRefreshing) {
            LaunchedEffect(true) {
                coroutineScope.launch {
                    val notificationsResult = dashboardRepository.getNotifications()
                    // Unlike the initial load, a failed refresh keeps the notifications already
                    // shown rather than clearing them.
                    notificationsResult.onSuccess { notifications.value = it }

                    val statsResult = dashboardRepository.getDashboardStats()
                    val timelineResult = dashboardRepository.getTimelineFeed()
                    // Uses the same merge as the initial load. A failed refresh keeps the last
                    // good stats and feed but shows the banner, and a fully successful one clears
                    // the banner.
                    applyDashboardResults(connectionError, stats, timelineFeed, statsResult, timelineResult)
                    // Must run after all three calls; until it does, the indicator keeps spinning
                    // and isRefreshing stays true.
                    pullToRefreshState.endRefresh()
                }
            }
        }

        // The nested-scroll connection lets an overscroll at the top of the LazyColumn drive the
        // pull-to-refresh gesture.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .nestedScroll(pullToRefreshState.nestedScrollConnection)
        ) {
            // The refresh container exists only in the else branch, so nothing can be pulled while
            // the initial load runs.
            if (isLoading.value) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = if (isDark) Color(0xFF00E5FF) else Color(0xFF004B85)
                    )
                }
            } else {
                // Items in order are the optional error card, the stats row, the feed header, then
                // one TimelineCard per feed entry. Tapping an entry navigates only when its ticket
                // and that ticket's id are both non-null; otherwise the tap does nothing.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    contentPadding = PaddingValues(top = 16.dp, bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Emitted as its own item only while an error is set, so it disappears on the
                    // next successful merge.
                    if (connectionError.value != null) {
                        item {
                            Card(
                                modifier = Modifier.fillMaxWidth(),
                                colors = CardDefaults.cardColors(
                                    containerColor = Color(0xFFFEF3C7)
                                ),
                                border = BorderStroke(1.dp, Color(0xFFFDE68A))
                            ) {
                                Text(
                                    text = "Connection error. Please verify your network configuration.",
                                    modifier = Modifier.padding(12.dp),
                                    color = Color(0xFF92400E),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium,
                                    lineHeight = 16.sp
                                )
                            }
                        }
                    }

                    // Stats cards
                    item {
                        // The zero-filled fallback keeps the four cards laid out before any stats
                        // arrive or after a failed first load.
                        val s = stats.value ?: DashboardStats(0, 0, 0, 0, 0)
                        // A horizontal lazy row nested inside a vertical list item. With four
                        // cards at a fixed 130dp plus 12dp gaps, the row scrolls sideways on
                        // narrow screens.
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            contentPadding = PaddingValues(horizontal = 0.dp)
                        ) {
                            // The only card with a filled accent background; the other three share
                            // the surface-style background and differ only in accent colour.
                            item {
                                StatCard(
                                    modifier = Modifier.width(130.dp),
                                    title = "Open",
                                    count = s.open.toString(),
                                    icon = Icons.Rounded.Inbox,
                                    backgroundColor = if (isDark) Color(0xFF0284C7) else Color(0xFF0EA5E9),
                                    countColor = Color.White,
                                    labelColor = Color.White.copy(alpha = 0.9f),
                                    circleBackgroundColor = Color.White.copy(alpha = 0.1f),
                                    circleIconColor = Color.White
                                )
                            }
                            // Resolved count in a green accent.
                            item {
                                StatCard(
                                    modifier = Modifier.width(130.dp),
                                    title = "Resolved",
                                    count = s.resolved.toString(),
                                    icon = Icons.Rounded.CheckCircle,
                                    backgroundColor = if (isDark) Color(0xFF1E293B) else Color.White,
                                    countColor = if (isDark) Color(0xFF10B981) else Color(0xFF059669),
                                    labelColor = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A),
                                    circleBackgroundColor = if (isDark) Color(0xFF10B981).copy(alpha = 0.1f) else Color(0xFFECFDF5),
                                    circleIconColor = if (isDark) Color(0xFF10B981) else Color(0xFF059669)
                                )
                            }
                            // Closed count in a red accent.
                            item {
                                StatCard(
                                    modifier = Modifier.width(130.dp),
                                    title = "Closed",
                                    count = s.closed.toString(),
                                    icon = Icons.Rounded.Cancel,
                                    backgroundColor = if (isDark) Color(0xFF1E293B) else Color.White,
                                    countColor = if (isDark) Color(0xFFF43F5E) else Color(0xFFE11D48),
                                    labelColor = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A),
                                    circleBackgroundColor = if (isDark) Color(0xFFF43F5E).copy(alpha = 0.1f) else Color(0xFFFFF1F2),
                                    circleIconColor = if (isDark) Color(0xFFF43F5E) else Color(0xFFE11D48)
                                )
                            }
                            // Total count in a blue accent, reusing the Article icon from the
                            // bottom bar's Tickets item.
                            item {
                                StatCard(
                                    modifier = Modifier.width(130.dp),
                                    title = "Total",
                                    count = s.total.toString(),
                                    icon = Icons.AutoMirrored.Rounded.Article,
                                    backgroundColor = if (isDark) Color(0xFF1E293B) else Color.White,
                                    countColor = if (isDark) Color(0xFF38BDF8) else Color(0xFF0284C7),
                                    labelColor = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A),
                                    circleBackgroundColor = if (isDark) Color(0xFF38BDF8).copy(alpha = 0.1f) else Color(0xFFF0F9FF),
                                    circleIconColor = if (isDark) Color(0xFF38BDF8) else Color(0xFF0369A1)
                                )
                            }
                        }
                    }

                    // Timeline Feed Header
                    item {
                        // Title on the left and a static pill on the right, pushed apart by
                        // SpaceBetween.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = "Timeline Feed",
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                color = colors.onSurface
                            )
                            Card(
                                shape = CircleShape,
                                colors = CardDefaults.cardColors(
                                    containerColor = colors.surfaceVariant
                                )
                            ) {
                                Text(
                                    text = "Latest Activity",
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                                    color = colors.onSurface.copy(alpha = 0.6f)
                                )
                            }
                        }
                        // Adds spacing between the header and the first feed card on top of the
                        // list's own 16dp spacing.
                        Spacer(modifier = Modifier.height(8.dp))
                    }

                    // Timeline Feed Items
                    items(timelineFeed.value) { item ->
                        TimelineCard(
                            timelineItem = item,
                            onClickTicket = {
                                item.ticket?.id?.let { id ->
                                    onNavigateToTicketDetail(id)
                                }
                            }
                        )
                    }
                }

                // Declared after the list inside the same Box, so it draws above the list, pinned
                // to the top centre.
                PullToRefreshContainer(
                    state = pullToRefreshState,
                    modifier = Modifier.align(Alignment.TopCenter),
                    containerColor = colors.surface,
                    contentColor = if (isDark) Color(0xFF00E5FF) else Color(0xFF004B85)
                )
            }
        }

        // The sheet receives the current list each recomposition, so a refreshed list replaces its
        // rows while it is open.
        if (showNotifications.value) {
            NotificationSheet(
                notifications = notifications.value,
                onDismiss = { showNotifications.value = false },
                onOpen = { n ->
                    coroutineScope.launch {
                        // Marking read is skipped for a notification without an id, and its Result
                        // is not checked.
                        n.id?.let { id ->
                            dashboardRepository.markNotificationRead(id)
                        }
                        // The sheet closes before any navigation, so it is not left open over the
                        // detail screen.
                        showNotifications.value = false

                        // Tries ticket_db_id first, parsed from its string form; a null or
                        // non-numeric value falls back to ticketIdFromUrl. For example, "42" gives
                        // 42, while "abc" gives whatever ticketIdFromUrl holds.
                        val ticketId = n.ticket_db_id?.toIntOrNull() ?: n.ticketIdFromUrl
                        // Null, zero and negative ids cause no navigation; the list is still
                        // refreshed afterwards.
                        if (ticketId != null && ticketId > 0) {
                            onNavigateToTicketDetail(ticketId)
                        }

                        // Refresh notifications from backend (badge updates)
                        dashboardRepository.getNotifications().onSuccess { notifications.value = it }
                    }
                }
            )
        }

        // Gets the current user and the auth repository directly. Its Dashboard option only closes
        // the sheet, its Tickets option closes it and then navigates, and its logout goes straight
        // to the caller's onLogout.
        if (showMenuSheet.value) {
            FullMenuBottomSheet(
                onClose = { showMenuSheet.value = false },
                currentUser = currentUser.value,
                authRepository = authRepository,
                onNavigateToDashboard = {
                    showMenuSheet.value = false
                },
                onNavigateToTickets = {
                    showMenuSheet.value = false
                    onNavigateToTickets()
                },
                onNavigateToSettings = {},
                onLogout = onLogout
            )
        }
    }
}

// Reports the first failed load as the connection error and stores whichever results succeeded.
internal fun applyDashboardResults(
    connectionError: MutableState<String?>,
    stats: MutableState<DashboardStats?>,
    timelineFeed: MutableState<List<TimelineItem>>,
    statsResult: Result<DashboardStats>,
    timelineResult: Result<List<TimelineItem>>
) {
    // Stats are checked first, so when both calls fail the banner uses the stats error. Both cases
    // pass the same fallback text to NetworkErrors.userMessage.
    connectionError.value = when {
        statsResult.isFailure -> NetworkErrors.userMessage(statsResult.exceptionOrNull(), "Failed to load dashboard")
        timelineResult.isFailure -> NetworkErrors.userMessage(timelineResult.exceptionOrNull(), "Failed to load dashboard")
        else -> null
    }
    // On failure the previous stats value is left in place, so a refresh that fails keeps the last
    // good numbers.
    if (statsResult.isSuccess) {
        stats.value = statsResult.getOrNull()
    }
    // Same rule for the feed: only a success replaces it, so a failed refresh never empties a list
    // already on screen.
    if (timelineResult.isSuccess) {
        timelineFeed.value = timelineResult.getOrNull() ?: emptyList()
    }
}

/**
 * Lists notifications inside a modal sheet and reports taps through onOpen; the caller decides
 * what opening means. Dismissing by swipe or a tap outside calls onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NotificationSheet(
    notifications: List<AppNotification>,
    onDismiss: () -> Unit,
    onOpen: (AppNotification) -> Unit
) {
    val isDark by ThemeState.isDarkTheme()
    val colors = MaterialTheme.colorScheme

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = colors.surface
    ) {
        // The height is capped at 480dp with its own scroll, so long lists scroll inside the
        // sheet. Rows come from forEach rather than a lazy list, so every row is composed at once.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 480.dp)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp)
        ) {
            Text(
                text = "Notifications",
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                color = colors.onSurface
            )
            Spacer(modifier = Modifier.height(12.dp))

            // An empty list shows the placeholder text instead of any rows.
            if (notifications.isEmpty()) {
                Text(
                    text = "No notifications",
                    color = Color(0xFF94A3B8),
                    modifier = Modifier.padding(vertical = 24.dp)
                )
            } else {
                // A row counts as unread when read_at is null or blank, which is the same test the
                // top bar badge uses, so bold rows and the badge count agree.
                notifications.forEach { n ->
                    val unread = n.read_at.isNullOrBlank()
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .clickable { onOpen(n) }
                            .padding(vertical = 10.dp)
                    ) {
                        Text(
                            text = n.title,
                            fontSize = 14.sp,
                            fontWeight = if (unread) FontWeight.Bold else FontWeight.Medium,
                            color = if (unread) {
                                // Only in the dark theme does an unread title also change colour;
                                // in the light theme it differs from a read title by weight alone.
                                if (isDark) Color(0xFF00E5FF) else colors.onSurface
                            } else {
                                colors.onSurface
                            }
                        )
                        // A blank body adds no second line. A non-blank one is cut to two lines
                        // with an ellipsis.
                        if (n.body.isNotBlank()) {
                            Text(
                                text = n.body,
                                fontSize = 12.sp,
                                color = colors.onSurface.copy(alpha = 0.7f),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                modifier = Modifier.padding(top = 2.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Purely presentational: the count arrives already formatted and every colour is passed in, so the
 * caller owns theme handling. The title is reused as the icon's content description and,
 * uppercased, as the label.
 */
@Composable
fun StatCard(
    title: String,
    count: String,
    icon: ImageVector,
    backgroundColor: Color,
    countColor: Color,
    labelColor: Color,
    circleBackgroundColor: Color,
    circleIconColor: Color,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = backgroundColor
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Icon Circle
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(circleBackgroundColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The icon's content description is the plain title, so accessibility services
                // read the same word as the label under the count.
                Icon(
                    imageVector = icon,
                    contentDescription = title,
                    tint = circleIconColor,
                    modifier = Modifier.size(18.dp)
                )
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Stat Count
            Text(
                text = count,
                fontSize = 26.sp,
                fontWeight = FontWeight.Black,
                color = countColor,
                lineHeight = 26.sp
            )

            // The count uses a line height equal to its font size to keep it tight against the
            // label below.
            Spacer(modifier = Modifier.height(2.dp))

            // Stat Label
            Text(
                text = title.uppercase(),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                color = labelColor,
                letterSpacing = 0.5.sp
            )
        }
    }
}

/**
 * Renders one feed entry: creator avatar, name and age on the left, an optional case badge on the
 * right, and the body beneath. The whole card is clickable, and the caller's lambda decides
 * whether a tap does anything.
 */
@Composable
fun TimelineCard(
    timelineItem: TimelineItem,
    onClickTicket: () -> Unit
) {
    val isDark by ThemeState.isDarkTheme()
    val colors = MaterialTheme.colorScheme

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClickTicket() },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = colors.surface
        ),
        border = BorderStroke(
            width = 1.dp,
            color = if (isDark) Color(0xFF2C3A43) else Color(0xFFF1F5F9)
        )
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            // Header Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Avatar Letter circle
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .background(
                                if (isDark) Color(0xFF00E5FF).copy(alpha = 0.1f) else Color(0xFFEFF6FF),
                                CircleShape
                            )
                            .border(
                                width = 0.5.dp,
                                color = if (isDark) Color(0xFF00E5FF).copy(alpha = 0.3f) else Color(0xFFDBEAFE),
                                shape = CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Shows the first character of the creator's name, or "U" when the name is
                        // empty.
                        Text(
                            text = timelineItem.creator.name.firstOrNull()?.toString() ?: "U",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = if (isDark) Color(0xFF00E5FF) else Color(0xFF2563EB)
                        )
                    }

                    Column {
                        Text(
                            text = timelineItem.creator.name,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = colors.onSurface
                        )
                        // Adds " ago" only when a real age came back. "5 min" becomes "5 min ago",
                        // "Just now" stays as is, and an unparsable timestamp is returned
                        // unchanged by formatRelativeTime, which the equality check detects, so it
                        // is shown raw without the suffix.
                        val relativeTime = formatRelativeTime(timelineItem.created_at)
                        Text(
                            text = if (relativeTime != "Just now" && relativeTime != timelineItem.created_at) "$relativeTime ago" else relativeTime,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                            color = colors.onSurface.copy(alpha = 0.5f)
                        )
                    }
                }

                // Case badge if ticket is present
                timelineItem.ticket?.let { ticket ->
                    Box(
                        modifier = Modifier
                            .background(
                                if (isDark) Color(0xFF00E5FF).copy(alpha = 0.1f) else Color(0xFFEFF6FF),
                                shape = RoundedCornerShape(6.dp)
                            )
                            .border(
                                width = 0.5.dp,
                                color = if (isDark) Color(0xFF00E5FF).copy(alpha = 0.3f) else Color(0xFFDBEAFE),
                                shape = RoundedCornerShape(6.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 3.dp)
                    ) {
                        // Shows the case_id after a dimmed "#", as in "# " followed by the id. The
                        // badge is absent for entries with no ticket.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "#",
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                                color = (if (isDark) Color(0xFF00E5FF) else Color(0xFF1D4ED8)).copy(alpha = 0.7f)
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(
                                text = ticket.case_id,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                                color = if (isDark) Color(0xFF00E5FF) else Color(0xFF1D4ED8)
                            )
                        }
                    }
                }
            }

            // The body below goes through parseHtmlText, so only bold spans and line breaks are
            // styled, and it is clipped to four lines.
            Spacer(modifier = Modifier.height(10.dp))

            // Body Text with HTML parsing
            Text(
                text = parseHtmlText(timelineItem.body),
                fontSize = 13.sp,
                color = colors.onSurface.copy(alpha = 0.8f),
                maxLines = 4,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 18.sp
            )
        }
    }
}

// Minimal HTML handling: <b> spans become bold and <br> tags become line breaks
fun parseHtmlText(html: String): AnnotatedString {
    // Walks the input left to right. currentIndex marks the first character not yet emitted, and
    // each pass emits one plain run followed by one bold run.
    return buildAnnotatedString {
        var currentIndex = 0
        // The tags match exactly and case-sensitively, so variants such as "<B>" or "<strong>" are
        // emitted as literal text.
        val boldOpen = "<b>"
        val boldClose = "</b>"

        // Empty input skips the loop and yields an empty AnnotatedString; otherwise the loop ends
        // at the end of the input or at one of the breaks.
        while (currentIndex < html.length) {
            // Searches only from currentIndex on, so text already emitted is never rescanned.
            val startIndex = html.indexOf(boldOpen, currentIndex)
            if (startIndex == -1) {
                // Append normal text continuing to end
                append(html.substring(currentIndex).replace("<br/>", "\n").replace("<br>", "\n"))
                // Ends the scan after the last plain run.
                break
            }

            // Append text before bold tag
            append(html.substring(currentIndex, startIndex).replace("<br/>", "\n").replace("<br>", "\n"))

            // Find closing bold tag
            val endIndex = html.indexOf(boldClose, startIndex + boldOpen.length)
            // An opening tag with no close makes everything after it bold. For example, "a<b>bc"
            // gives "a" plain and "bc" bold.
            if (endIndex == -1) {
                // Bold block incomplete - append remainder as bold
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(html.substring(startIndex + boldOpen.length).replace("<br/>", "\n").replace("<br>", "\n"))
                }
                break
            }

            // Append bold content
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                // Tags are not nested. "<b>x<b>y</b>" closes at the first "</b>", giving bold
                // "x<b>y" with the inner tag literal. Tracing "Hi <b>Ann</b><br>ok" gives plain
                // "Hi ", bold "Ann", then on the next pass plain "\nok".
                append(html.substring(startIndex + boldOpen.length, endIndex).replace("<br/>", "\n").replace("<br>", "\n"))
            }

            // endIndex is at least startIndex + 3, so currentIndex strictly grows on each pass and
            // the loop cannot spin forever.
            currentIndex = endIndex + boldClose.length
        }
    }
}

/**
 * Turns a timestamp string into a short age label: "Just now", "N min", "N hr" or "N day". The
 * unit is never pluralised, so a three-day age reads "3 day". Input that no pattern parses is
 * returned unchanged.
 */
fun formatRelativeTime(dateStr: String): String {
    // Tried in order: patterns with a numeric offset first, then a literal trailing Z, then a
    // space-separated form with no zone at all.
    val formats = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd HH:mm:ss"
    )
    var date: Date? = null
    // The XXX patterns take the offset written in the string. The literal-Z and space-separated
    // forms have no zone of their own, so this UTC setting decides how they are read.
    val utcTz = TimeZone.getTimeZone("UTC")

    for (fmtStr in formats) {
        try {
            // Each attempt builds its own formatter, so no SimpleDateFormat instance is shared
            // between calls.
            val sdf = SimpleDateFormat(fmtStr, Locale.US)
            sdf.timeZone = utcTz
            // parse throws ParseException when the text does not match, and the catch moves on to
            // the next pattern; the first pattern that succeeds wins.
            date = sdf.parse(dateStr)
            if (date != null) break
        } catch (e: Exception) {
            // try the next format
        }
    }

    if (date == null) {
        // Returning the input itself, rather than a label, is what lets TimelineCard tell an
        // unparsable timestamp apart by equality.
        return dateStr
    }

    // A positive diff means the timestamp is in the past, measured in milliseconds against the
    // device clock.
    val diff = System.currentTimeMillis() - date.time
    // A timestamp ahead of the device clock would give a negative diff, and the clamp turns it
    // into 0, so it reads "Just now".
    val minutes = (diff / 60000).coerceAtLeast(0)
    // Any diff below 60,000 ms, such as 59,999 ms, floors to 0 minutes.
    if (minutes < 1) return "Just now"
    // Covers 1 to 59 minutes, for example "45 min".
    if (minutes < 60) return "$minutes min"
    // Integer division floors, so 90 minutes gives 1 hour.
    val hours = minutes / 60
    // Covers 1 to 23 hours; 1,439 minutes gives 23 hours and reads "23 hr".
    if (hours < 24) return "$hours hr"
    // Floors again, so 1,500 minutes gives 25 hours and then 1 day.
    val days = hours / 24
    return "$days day"
}
