/*
 * Extension helpers decide whether a program's effective rate exists and pick its rate strings:
 * kilometre values only when the user has kmsEnabled true, otherwise miles.
 */
package com.galsatix.models

fun Program.rateNotUploaded(): Boolean = effectiveRate?.isEmpty() ?: true

fun Program.EffectiveRate.isEmpty(): Boolean {
    // Only miles values are checked, so kilometre values never affect emptiness.
    return (this.milesValues?.rate == null && this.milesValues?.fixedRate == null)
}

fun Program.EffectiveRate.getRateStr(user: User?): String? {
    return if (user?.kmsEnabled == true) this.kmsValues?.rateStr else this.milesValues?.rateStr
}

fun Program.EffectiveRate.getFixedRateStr(user: User?): String? {
    return if (user?.kmsEnabled == true) this.kmsValues?.fixedRateStr else this.milesValues?.fixedRateStr
}
