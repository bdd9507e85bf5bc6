/*
 * Formats a signed transaction amount with a DecimalFormat pattern. It formats the absolute value
 * and then prefixes "-" or "+" from the original sign. Any failure is reported to
 * CloudEventManager, and a plain unformatted number is returned instead.
 */
package com.galsatix.utils

import com.galsatix.manager.CloudEventManager

import java.text.DecimalFormat

import kotlin.jvm.JvmStatic

import timber.log.Timber

class TransactionHelper {
    companion object {
        @JvmStatic
        fun format(pattern: String?, originalAmount: Float): String {
            Timber.d("format pattern=%s deduction=%s", pattern, originalAmount)

            // Stays the original amount if the pattern cannot be parsed.
            var amount: Float = originalAmount
            var formattedValue: String
            var formatter: DecimalFormat

            // For example, pattern "0.00" with -3.5 formats 3.5 as "3.50" and returns "-3.50".
            // Zero gets "+", because only values below zero take "-".
            try {
                formatter = DecimalFormat(pattern)
                amount = kotlin.math.abs(originalAmount)
                formattedValue = formatter.format(amount.toDouble())

                Timber.d("format formattedValue=$formattedValue")
                return if (originalAmount < 0) {
                    "-$formattedValue"
                } else {
                    "+$formattedValue"
                }
            } catch (e: ArithmeticException) {
                // If the failure comes after abs was applied, amount already holds the unsigned
                // value. The fallback string therefore carries no sign.
                val log: String? = e.message
                CloudEventManager.getInstance().trackCatch(e)

                return amount.toString()
            }
            catch (e: Exception) {
                // A null or malformed pattern fails in the DecimalFormat constructor before abs
                // runs, so the original signed value is returned through toString.
                val log: String? = e.message
                CloudEventManager.getInstance().trackCatch(e)

                return amount.toString()
            }
        }
    }
}
