/*
 * Formats Doubles as strings with two fraction digits, truncating rather than rounding, so 9.999
 * gives "9.99"; whole numbers can drop their decimals.
 */
package com.galsatix.utils

import java.math.RoundingMode
import java.text.DecimalFormat

fun Double.toCleanPlanPrice(): String {

    val df = DecimalFormat()
    df.maximumFractionDigits = 2
    df.minimumFractionDigits = 2
    df.roundingMode = RoundingMode.DOWN

    return df.format(this)
}

fun Double.removeDecimalsIfIs0(): String {

    val df = DecimalFormat()
    df.maximumFractionDigits = 2
    df.minimumFractionDigits = 2
    df.isDecimalSeparatorAlwaysShown = false
    df.roundingMode = RoundingMode.DOWN

    // Whole values such as 5.0 print as "5", while 5.5 still prints "5.50".
    if (this % 1 == 0.0) {
        df.maximumFractionDigits = 0
    }

    return df.format(this)
}
