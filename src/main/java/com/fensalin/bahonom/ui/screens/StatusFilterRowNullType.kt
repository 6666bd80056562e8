/*
 * A content-type function that returns null for any item it receives.
 */
package com.fensalin.bahonom.ui.screens

internal val StatusFilterRowNullType = { _: Any? -> null }
