/*
 * Activity that owns one instance of each repository for its lifetime and sets the Compose
 * content, wrapping it in the app theme whose dark mode follows ThemeState.
 */
package com.fensalin.bahonom

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.fensalin.bahonom.data.repository.AuthRepositoryImpl
import com.fensalin.bahonom.data.repository.DashboardRepositoryImpl
import com.fensalin.bahonom.data.repository.TicketRepositoryImpl
import com.fensalin.bahonom.ui.theme.BahonOMTheme
import com.fensalin.bahonom.ui.theme.ThemeState

class MainActivity : ComponentActivity() {

    /**
     * Route composables read these through the activity, so the dashboard and login routes share
     * these instances.
     */
    val authRepository = AuthRepositoryImpl()

    val dashboardRepository = DashboardRepositoryImpl()

    val ticketRepository = TicketRepositoryImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {

            val isDarkTheme = ThemeState.isDarkTheme()

            BahonOMTheme(darkTheme = isDarkTheme.value) {
                MainActivityContent(this, isDarkTheme).Content()
            }
        }
    }
}
