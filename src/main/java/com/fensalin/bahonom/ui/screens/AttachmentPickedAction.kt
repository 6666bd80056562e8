package com.fensalin.bahonom.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import java.io.File

/**
 * Result of the attach-file picker: copies the picked content into the cache and adds it to the
 * pending attachments, which TicketDetailSendAction sends with the next reply (and then deletes).
 * A cancelled pick (null) or unreadable content adds nothing.
 */
internal class AttachmentPickedAction(
    private val context: Context,
    private val pendingAttachments: MutableState<List<PendingAttachment>>
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        if (uri == null) return
        val resolver = context.contentResolver
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: "attachment"
        val file = File(context.cacheDir, "${System.currentTimeMillis()}_$name")
        resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        val mime = resolver.getType(uri) ?: "application/octet-stream"
        pendingAttachments.value = pendingAttachments.value + PendingAttachment(file.path, mime, name)
    }
}
