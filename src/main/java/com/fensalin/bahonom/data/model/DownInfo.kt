/*
 * Records a down date and time as two separate plain strings.
 */
package com.fensalin.bahonom.data.model

data class DownInfo(
    val down_date: String,
    val down_time: String
)
