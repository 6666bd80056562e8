/*
 * Shared no-op click handler that does nothing when invoked.
 */
package com.fensalin.bahonom.ui.screens

object EmptyMessageClick : () -> Unit {
    override fun invoke() = Unit
}
