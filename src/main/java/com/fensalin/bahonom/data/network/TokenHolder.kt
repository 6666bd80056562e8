/*
 * Process-wide bearer token, cached in memory for request and socket authorization.
 */
package com.fensalin.bahonom.data.network

object TokenHolder {
    var token: String? = null
}
