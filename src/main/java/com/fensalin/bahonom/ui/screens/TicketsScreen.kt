/*
 * Hosts the tickets list: remembered state holders keep the search text, the three filter
 * selections, the sheet flags and the fetched list. One effect loads the filter metadata once. A
 * second effect queries the repository again whenever a filter input or the repository's ticket
 * flow changes, and replaces the list on success. The filter sheet and the menu sheet appear only
 * while their flags are set. The filter sheet is handed the same holders the query effect is keyed
 * on, so a choice made there triggers a new fetch.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.fensalin.bahonom.data.model.FilterMetadata
import com.fensalin.bahonom.data.model.FilterOption
import com.fensalin.bahonom.data.model.Ticket
import com.fensalin.bahonom.data.repository.AuthRepository
import com.fensalin.bahonom.data.repository.TicketRepository
import com.fensalin.bahonom.ui.theme.ThemeState

/**
 * Statuses the filter sheet offers; "All" is the no-filter value the repository and
 * FilterIconContent check for.
 */
private val ticketStatusOptions = listOf(
    FilterOption(0, "All"),
    FilterOption(1, "Open"),
    FilterOption(2, "Assigned"),
    FilterOption(3, "Closed")
)

/**
 * The tickets list: search by case id or comment, the filter sheet, a tap opens the ticket. The
 * list is asked for again from the repository whenever the search, a filter or the store changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TicketsScreen(navController: NavController, ticketRepository: TicketRepository, authRepository: AuthRepository, onLogout: () -> Unit) {
    // The list starts empty, so no ticket rows show until the first getTickets succeeds; a failed
    // query leaves the previous list in place.
    val tickets = remember { mutableStateOf<List<Ticket>>(emptyList()) }
    val searchQuery = remember { mutableStateOf("") }
    // Status is kept as the option label, so this starting "All" must match the label in
    // ticketStatusOptions.
    val selectedStatus = remember { mutableStateOf("All") }
    // Category and team start as null and reach getTickets unchanged.
    val selectedCategory = remember { mutableStateOf<Int?>(null) }
    val selectedTeam = remember { mutableStateOf<Int?>(null) }
    // Stays null until getFilterMetadata succeeds. The sheet gets the holder itself, so it sees
    // the value once it arrives.
    val filterMetadata = remember { mutableStateOf<FilterMetadata?>(null) }
    val showFilterSheet = remember { mutableStateOf(false) }
    val showMenuSheet = remember { mutableStateOf(false) }
    // Its value is never shown here; it serves only as an effect key, so each new emission from
    // the store runs the query again.
    val storeTickets = ticketRepository.ticketsFlow.collectAsState()
    val currentUser = authRepository.currentUserFlow.collectAsState()

    // Children get the holder rather than its value and read the flag themselves.
    val isDark = ThemeState.isDarkTheme()
    val colors = MaterialTheme.colorScheme
    // This single border color is shared by the top bar divider, the bottom bar divider and the
    // filter sheet.
    val borderColor = Color(if (isDark.value) 0xFF2C3A43 else 0xFFE2E8F0)
    val labelColor = colors.onSurface.copy(alpha = 0.6f)

    // The Unit key runs this once each time the screen enters composition. A failed call is
    // ignored and the metadata stays null.
    LaunchedEffect(Unit) {
        ticketRepository.getFilterMetadata().onSuccess { filterMetadata.value = it }
    }
    // Any change in these five keys cancels the running query and starts a new one. Typing "ab"
    // starts a query for "a", then restarts it for "ab", so only the latest inputs go on to update
    // the list.
    LaunchedEffect(searchQuery.value, selectedStatus.value, selectedCategory.value, selectedTeam.value, storeTickets.value) {
        ticketRepository.getTickets(
            search = searchQuery.value,
            status = selectedStatus.value,
            category = selectedCategory.value,
            team = selectedTeam.value
        ).onSuccess { tickets.value = it }
    }

    // The @Composable function-type classes (TopBarActions, NavigationBarContent, FilterIconContent)
    // are called through invoke inside a lambda: handed over as the lambda itself, the compiler
    // gives them no erased invoke bridge and Compose fails with AbstractMethodError.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "Tickets", fontWeight = FontWeight.Bold) },
                actions = { TopBarActions(isDark)(this) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colors.surface),
                modifier = Modifier.drawBehind(BottomDivider(borderColor))
            )
        },
        bottomBar = {
            NavigationBar(
                containerColor = colors.surface,
                modifier = Modifier.drawBehind(TopDivider(borderColor))
            ) {
                // The menu holder is passed in so the bar's menu entry can set the flag that shows
                // the menu sheet below.
                NavigationBarContent(showMenuSheet, navController, isDark)(this)
            }
        },
        containerColor = colors.background
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // remember keyed on the holder keeps one handler instance across recompositions.
                // The handler writes to searchQuery, which re-keys the query effect.
                OutlinedTextField(
                    value = searchQuery.value,
                    onValueChange = remember(searchQuery) { SearchQueryChanged(searchQuery) },
                    placeholder = { Text("Search case id or comment") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = "Search") },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = remember(showFilterSheet) { OpenFilterSheet(showFilterSheet) }) {
                    // The icon reads the three selection holders itself, so it recomposes whenever
                    // a filter changes.
                    FilterIconContent(selectedStatus, selectedCategory, selectedTeam, isDark)()
                }
            }
            // The content is rebuilt from the current list on each recomposition, and taps go
            // through navController.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = TicketsListContent(tickets.value, navController)
            )
        }
    }

    if (showFilterSheet.value) {
        // The dismissal handler gets the flag holder, the same remember pattern as the search
        // field.
        ModalBottomSheet(
            onDismissRequest = remember(showFilterSheet) { DismissFilterSheet(showFilterSheet) },
            containerColor = colors.surface
        ) {
            // The sheet edits the same selection holders the query effect is keyed on, so a choice
            // made here fetches the list again.
            TicketsScreenModalSheetContent(
                labelColor, ticketStatusOptions, selectedStatus, filterMetadata,
                selectedCategory, selectedTeam, showFilterSheet, borderColor, isDark
            )
        }
    }

    // The dashboard entry is wrapped so the sheet hides before navigating, and logout is forwarded
    // unchanged.
    if (showMenuSheet.value) {
        // The Tickets entry only closes the sheet, because this screen is already showing.
        FullMenuBottomSheet(
            onClose = HideMenuSheetAction(showMenuSheet),
            currentUser = currentUser.value,
            authRepository = authRepository,
            onNavigateToDashboard = HideMenuSheetAndNavigate(NavigateToDashboard(navController), showMenuSheet),
            onNavigateToTickets = HideMenuSheetAction(showMenuSheet),
            onNavigateToSettings = NoOpAction,
            onLogout = onLogout
        )
    }
}
