/*
 * Maps an index to the key of the ticket at it; a bad index throws.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.data.model.Ticket

class ItemKeyFunction(
    val key: (Ticket) -> Any,
    val items: List<Ticket>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items.get(index))
}
