/*
 * Checks that DashboardRepositoryImpl computes its counts from MockDataProvider's ticket store as
 * it stands at each call. The shared store is reset before and after the test because it outlives
 * each test in the JVM.
 */
package com.fensalin.bahonom

import com.fensalin.bahonom.data.model.DashboardStats
import com.fensalin.bahonom.data.repository.DashboardRepositoryImpl
import com.fensalin.bahonom.data.repository.MockDataProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class DashboardStatsTest {
    @Test
    fun countsFollowTheTicketStoreByExactStatus() = runBlocking {
        MockDataProvider.resetMockData()
        val repository = DashboardRepositoryImpl()
        // With 45 and 48 Open, 46 Assigned and 47 Closed, resolved and closed both read 1, and
        // total is the four stored tickets.
        assertEquals(DashboardStats(open = 2, assigned = 1, resolved = 1, closed = 1, total = 4), repository.getDashboardStats().getOrThrow())

        // Closing ticket 45 moves it from Open to Closed; a status in another case counts nowhere.
        MockDataProvider.tickets.value = MockDataProvider.tickets.value.map {
            when (it.id) {
                45 -> it.copy(status = "Closed")
                46 -> it.copy(status = "assigned")
                else -> it
            }
        }
        // Open falls to 1 and assigned to 0, because lowercase "assigned" matches no exact status;
        // resolved and closed both rise to 2.
        assertEquals(DashboardStats(open = 1, assigned = 0, resolved = 2, closed = 2, total = 4), repository.getDashboardStats().getOrThrow())
        MockDataProvider.resetMockData()
    }
}
