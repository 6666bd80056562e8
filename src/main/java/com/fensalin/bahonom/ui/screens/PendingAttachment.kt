/*
 * Holds one file's path, MIME type and display name together.
 */
package com.fensalin.bahonom.ui.screens

internal data class PendingAttachment(val path: String, val mime: String, val name: String)
