/*
 * Shows a ticket's attachments in one horizontally scrolling row across the full width, 10dp
 * apart, each drawn by AttachmentCard. As a LazyItemScope extension it can only be called inside a
 * lazy list item.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.fensalin.bahonom.data.model.MediaAttachment

@Composable
private fun LazyItemScope.AttachmentsRow(allAttachments: List<MediaAttachment>) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // An empty list gives an empty row; items carry no explicit key.
        items(allAttachments) { att ->
            AttachmentCard(att)
        }
    }
}
