package com.fensalin.bahonom

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.fensalin.bahonom.data.repository.AuthRepositoryImpl
import com.fensalin.bahonom.data.repository.MockDataProvider
import com.fensalin.bahonom.data.repository.TicketRepositoryImpl
import com.fensalin.bahonom.ui.navigation.Screen
import com.fensalin.bahonom.ui.screens.TicketDetailScreen
import com.fensalin.bahonom.ui.screens.TicketsScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class TicketsTest {
    @get:Rule
    val rule = createComposeRule()

    private val allCases = listOf("CM-2026-0988", "CM-2026-0992", "CM-2026-0995", "CM-2026-1001")

    @Before
    fun setUp() {
        MockDataProvider.resetMockData()
    }

    // A tall screen, so the list composes every ticket. The Dashboard is still a placeholder without its bottom bar in this branch, so the Tickets
    // route is hosted the way MainActivityNavHostContent hosts it.
    @Test
    @Config(qualifiers = "h1200dp")
    fun listSearchFilterResetAndOpenTicket() {
        lateinit var nav: NavHostController
        val tickets = TicketRepositoryImpl()
        val auth = AuthRepositoryImpl()
        rule.setContent {
            nav = rememberNavController()
            NavHost(navController = nav, startDestination = Screen.Tickets.route) {
                composable(Screen.Tickets.route) { TicketsScreen(nav, tickets, auth) {} }
                composable(
                    route = Screen.TicketDetail.route,
                    arguments = listOf(navArgument("ticketId") { type = NavType.IntType })
                ) { back -> TicketDetailScreen(nav, back.arguments?.getInt("ticketId") ?: 0, tickets, auth) }
            }
        }
        allCases.forEach { rule.onNodeWithText(it).assertExists() }

        // Search matches the case id and the comment.
        val search = rule.onNode(hasSetTextAction())
        search.performTextInput("Uttara")
        rule.onNodeWithText("CM-2026-0992").assertExists()
        rule.onNodeWithText("CM-2026-0988").assertDoesNotExist()
        search.performTextClearance()
        search.performTextInput("1001")
        rule.onNodeWithText("CM-2026-1001").assertExists()
        rule.onNodeWithText("CM-2026-0995").assertDoesNotExist()
        search.performTextClearance()

        // A status filter narrows the list; Reset brings every ticket back.
        rule.onNodeWithContentDescription("Filters").performClick()
        rule.onAllNodesWithText("Closed").onLast().performClick() // the sheet's chip, after the card badge
        rule.onNodeWithText("Apply").performClick()
        rule.onNodeWithText("Apply").assertDoesNotExist()
        rule.onNodeWithText("CM-2026-0995").assertExists()
        rule.onNodeWithText("CM-2026-0988").assertDoesNotExist()
        rule.onNodeWithContentDescription("Filters").performClick()
        rule.onNodeWithText("Reset").performClick()
        allCases.forEach { rule.onNodeWithText(it).assertExists() }

        rule.onNodeWithText("CM-2026-0988").performClick()
        rule.waitForIdle()
        assertEquals(Screen.TicketDetail.route, nav.currentDestination?.route)
        assertEquals(45, nav.currentBackStackEntry?.arguments?.getInt("ticketId"))
    }

    @Test
    fun repositoryFiltersBySearchAndStatus() = runBlocking {
        val repo = TicketRepositoryImpl()
        fun ids(r: Result<List<com.fensalin.bahonom.data.model.Ticket>>) = r.getOrThrow().map { it.id }

        // No filter: "All", null and an empty search give every ticket.
        assertEquals(listOf(45, 46, 47, 48), ids(repo.getTickets()))
        assertEquals(listOf(45, 46, 47, 48), ids(repo.getTickets(search = "", status = "All")))
        // Search ignores case, on case id or comment.
        assertEquals(listOf(48), ids(repo.getTickets(search = "cm-2026-1001")))
        assertEquals(listOf(47), ids(repo.getTickets(search = "dhanmondi")))
        // Status ignores case and combines with search.
        assertEquals(listOf(45, 48), ids(repo.getTickets(status = "open")))
        assertEquals(listOf(45), ids(repo.getTickets(search = "Mohakhali", status = "Open")))
        assertEquals(emptyList<Int>(), ids(repo.getTickets(search = "Mohakhali", status = "Closed")))
    }
}
