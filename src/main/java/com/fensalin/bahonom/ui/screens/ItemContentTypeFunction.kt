/*
 * Maps a list index to the content type of the ticket at that index; an out-of-range index throws.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.data.model.Ticket

class ItemContentTypeFunction(
    val contentType: (Ticket) -> Any?,
    val items: List<Ticket>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
