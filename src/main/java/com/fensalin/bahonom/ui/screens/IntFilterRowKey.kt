/*
 * Turns an item key function into one that takes a list index.
 */
package com.fensalin.bahonom.ui.screens

private fun <T> IntFilterRowKey(
    key: (T) -> Any,
    items: List<T>,
): (Int) -> Any =
    { idx ->
        key(items[idx])
    }
