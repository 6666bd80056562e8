/*
 * Describes one attachment by its URL and a type string.
 */
package com.fensalin.bahonom.data.model

data class MediaAttachment(
    val url: String,
    val type: String
)
