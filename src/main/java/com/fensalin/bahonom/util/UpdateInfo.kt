/*
 * Holds one newer release's version code, name, notes and download URL.
 */
package com.fensalin.bahonom.util

data class UpdateInfo(
    val versionCode: Int,
    val versionName: String,
    val releaseNotes: List<String>,
    val apkUrl: String
)
