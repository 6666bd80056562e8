/*
 * Maps a list index to the key of its status option; an out-of-range index throws.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.data.model.FilterOption

private fun StatusFilterRowKey(
    key: (FilterOption) -> Any,
    items: List<FilterOption>,
  ): (Int) -> Any =
    { i ->
      key(items[i])
    }
