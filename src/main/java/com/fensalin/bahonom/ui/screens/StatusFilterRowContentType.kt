/*
 * Maps a list index to the content type of the status option at that index.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.data.model.FilterOption

internal fun StatusFilterRowContentType(
    contentType: (Any?) -> Any?,
    items: List<FilterOption>,
  ) = { i: Int -> contentType(items[i]) }
