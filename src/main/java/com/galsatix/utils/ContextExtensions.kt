/*
 * Converts dp to pixels with the display density, so 8 dp at density 2.0 gives 16f; a null context
 * returns returnValue instead.
 */
package com.galsatix.utils

import android.content.Context
import android.util.TypedValue

fun Context?.toPx(dp: Int, returnValue: Float): Float = if (this != null) {
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        resources.displayMetrics
    )
} else {
    returnValue
}
