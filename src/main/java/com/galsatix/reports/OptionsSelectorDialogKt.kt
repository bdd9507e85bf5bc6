/*
 * Shows a view, or removes it from layout, by flag.
 */
package com.galsatix.reports

import android.view.View

fun View.visibleIf(show: Boolean) {
  when (show) {
    true -> visibility = View.VISIBLE
    false -> visibility = View.GONE
  }
}
