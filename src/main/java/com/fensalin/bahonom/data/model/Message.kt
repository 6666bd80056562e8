/*
 * Describes one message with sender, time, text and type; media defaults to an empty list when
 * omitted.
 */
package com.fensalin.bahonom.data.model

data class Message(
    val message_id: Int,
    val user_id: Int,
    val user_name: String,
    val message_time: String,
    val message: String,
    val media: List<MediaAttachment> = emptyList(),
    val messageType: String
)
