package com.fensalin.bahonom.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.fensalin.bahonom.data.model.User
import com.fensalin.bahonom.data.repository.AuthRepository

// TEMPORARY: issue 3 writes the real one.
@Composable
fun FullMenuBottomSheet(
    onClose: () -> Unit,
    currentUser: User?,
    authRepository: AuthRepository,
    onNavigateToDashboard: () -> Unit,
    onNavigateToTickets: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onLogout: () -> Unit
) {
    Text("Menu")
}
