/*
 * Turns an item content-type function into one that takes a list index.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.data.model.FilterOption

internal fun IntFilterRowContentType(
    contentType: (Any?) -> Any?,
    items: List<FilterOption>,
  ) = { idx: Int -> contentType(items[idx]) }
