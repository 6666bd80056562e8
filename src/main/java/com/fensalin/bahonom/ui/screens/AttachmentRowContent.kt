/*
 * Supplies lazy list content as a lambda, emitting one AttachmentCard per attachment in list
 * order; an empty list emits nothing.
 */
package com.fensalin.bahonom.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.fensalin.bahonom.data.model.MediaAttachment

internal class AttachmentRowContent(
    private val allAttachments: List<MediaAttachment>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(allAttachments) { att -> AttachmentCard(att) }
    }
}
