/*
 * Float formatting and distance conversion helpers; removeDecimalsIfIs0 reuses the Double version.
 */
package com.galsatix.utils

import java.math.RoundingMode
import java.text.DecimalFormat

fun Float.format(decimalPlaces: Int): String {

    val df = DecimalFormat()
    df.maximumFractionDigits = decimalPlaces
    df.roundingMode = RoundingMode.HALF_UP

    return df.format(this)
}

fun Float.removeDecimalsIfIs0(): String {
   return toDouble().removeDecimalsIfIs0()
}

fun Float.KmtoMi(): Float {
    // Inverse of miToKM up to float rounding.
    return this / 1.609344f
}

fun Float.miToKM(): Float {

    return this * 1.609344f
}
