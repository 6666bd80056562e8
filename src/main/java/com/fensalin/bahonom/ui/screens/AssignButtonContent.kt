/*
 * Renders the inside of the assign button as a 14dp icon, a 4dp gap and a bold 11sp label, all
 * chosen from one flag: true shows the remove icon with "Release", false shows the add icon with
 * "Assign Me".
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.AssignButtonContent(isAssignedToMe: Boolean) {
    // The content description stays "Assign" in both states; only the icon changes with the flag.
    Icon(
        if (isAssignedToMe) Icons.Default.PersonRemove else Icons.Default.PersonAdd,
        contentDescription = "Assign",
        modifier = Modifier.size(14.dp)
    )
    // The fixed 4dp gap keeps the icon from touching the label in the row.
    Spacer(Modifier.width(4.dp))
    Text(
        if (isAssignedToMe) "Release" else "Assign Me",
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}
