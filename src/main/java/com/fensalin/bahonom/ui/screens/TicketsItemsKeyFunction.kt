package com.fensalin.bahonom.ui.screens

/** Maps an item index to the key of the item at that index. */
private class TicketsItemsKeyFunction(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException when index falls outside items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
