/*
 * Turns a FilterDateType into its localized label read from string resources.
 */
package com.galsatix.viewmodel

import android.content.Context

import com.galsatix.R

fun FilterDateType.toNiceStr(ctx: Context?): String {
    ctx?.let {
        return when (this) {
            FilterDateType.TODAY -> ctx.getString(R.string.today)
            FilterDateType.THIS_YEAR -> ctx.getString(R.string.this_year)
            FilterDateType.THIS_MONTH -> ctx.getString(R.string.this_month)
            FilterDateType.THIS_WEEK -> ctx.getString(R.string.this_week)
            FilterDateType.LAST_YEAR -> ctx.getString(R.string.last_year)
            FilterDateType.LAST_MONTH -> ctx.getString(R.string.last_month)
            FilterDateType.LAST_WEEK -> ctx.getString(R.string.last_week)
        }
    } ?: run {
        return ""
    }
}
