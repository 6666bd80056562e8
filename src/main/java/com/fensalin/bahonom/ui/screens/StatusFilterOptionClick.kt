/*
 * Builds a click callback that reports the option's label rather than its value.
 */
package com.fensalin.bahonom.ui.screens

import com.fensalin.bahonom.data.model.FilterOption

private fun StatusFilterOptionClick(
    onSelect: (String) -> Unit,
    opt: FilterOption,
  ) = {
    onSelect(opt.label)
  }
