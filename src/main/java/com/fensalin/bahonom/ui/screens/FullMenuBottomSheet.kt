/*
 * Builds the modal menu sheet: a header with the user's initial, name and e-mail, then four
 * tappable rows drawn by the private MenuSheetEntry. The navigation rows pass the caller's
 * callbacks straight through. The update row closes the sheet before running its action. The
 * logout row runs the repository's logout steps in a coroutine and only then hands control back
 * through onLogout. Colours come from the Material scheme, plus an accent that follows
 * ThemeState's dark flag.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Article
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.Logout
import androidx.compose.material.icons.rounded.SystemUpdate
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fensalin.bahonom.data.model.User
import com.fensalin.bahonom.data.repository.AuthRepository
import com.fensalin.bahonom.ui.theme.ThemeState
import kotlinx.coroutines.launch

/**
 * The menu sheet of the Dashboard and Tickets screens. Each entry leads somewhere the program has;
 * onNavigateToSettings is accepted for the callers' signature, but no Settings screen exists, so
 * it has no entry.
 */
@OptIn(ExperimentalMaterial3Api::class)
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
    // The delegated read subscribes this composable to the theme state, so the accent below is
    // recomputed on every theme switch.
    val isDark by ThemeState.isDarkTheme()
    val colors = MaterialTheme.colorScheme
    val coroutineScope = rememberCoroutineScope()
    // Cyan on dark surfaces and dark blue on light ones, the same pair the update dialog uses.
    val accent = if (isDark) Color(0xFF00E5FF) else Color(0xFF004B85)

    // Dismissing by swipe or by tapping outside only calls onClose. Removing the sheet from
    // composition is up to the caller.
    ModalBottomSheet(
        onDismissRequest = onClose,
        containerColor = colors.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp)
        ) {
            // The same initial and name as the dashboard header, with the e-mail below.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(colors.surfaceVariant),
                    contentAlignment = Alignment.Center
                ) {
                    // Shows the first character of the name. It falls back to "U" both when there
                    // is no user and when the name is empty, because firstOrNull returns null on
                    // an empty string.
                    Text(
                        text = currentUser?.name?.firstOrNull()?.toString() ?: "U",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = colors.onSurface
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column {
                    // With no user, the header reads "Support" and the e-mail line is left out
                    // entirely.
                    Text(
                        text = currentUser?.name ?: "Support",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = colors.onSurface
                    )
                    // let skips the Text when the e-mail is null, so the name is the only line.
                    currentUser?.email?.let {
                        Text(text = it, fontSize = 12.sp, color = colors.onSurface.copy(alpha = 0.6f))
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            // These rows do not call onClose themselves. Whether the sheet goes away after
            // navigating depends on the callback.
            MenuSheetEntry(Icons.Rounded.Dashboard, "Dashboard", accent, onNavigateToDashboard)
            MenuSheetEntry(Icons.AutoMirrored.Rounded.Article, "Tickets", accent, onNavigateToTickets)
            // The sheet closes first, so the update dialog or toast that follows is not hidden.
            MenuSheetEntry(Icons.Rounded.SystemUpdate, "Check for updates", accent) {
                onClose()
                CheckForUpdatesAction()
            }
            // Ends the session as the dashboard's logout button does before the caller navigates.
            MenuSheetEntry(Icons.Rounded.Logout, "Logout", Color(0xFFEF4444)) {
                // The coroutine lives in this sheet's remembered scope and is cancelled if the
                // sheet leaves composition first. The three steps run in sequence: onLogout is
                // reached only after both suspend calls return, and a throw from either one stops
                // it.
                coroutineScope.launch {
                    authRepository.logout()
                    authRepository.disableBiometric()
                    onLogout()
                }
            }
        }
    }
}

/**
 * One menu row. The whole padded row is the touch target, and the label sits beside a tinted icon.
 */
@Composable
private fun MenuSheetEntry(icon: ImageVector, label: String, tint: Color, onClick: () -> Unit) {
    // clip comes before clickable so the ripple is rounded. padding comes after clickable, so the
    // padded area is inside the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 14.dp, horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no content description because the label text beside it already names the
        // row.
        Icon(imageVector = icon, contentDescription = null, tint = tint)
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = label,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
