/*
 * Reads a Program's type flags and picks the miles or kilometre display rate from the user's
 * kmsEnabled setting; a null user or a null setting means miles.
 */
package com.galsatix.utils

import com.galsatix.models.Program
import com.galsatix.models.User

fun Program.isFAVR() = this.programType == "FAVR"

fun Program.isCPMWithMultipleRates() = this.useRatesPerPurpose

fun Program.getDisplayRateStr(user: User?): String? {
    val isKilometer = user?.kmsEnabled == true
    return if (isKilometer) {
        kmsValues?.displayRateStr
    } else {
        milesValues?.displayRateStr
    }
}

fun Program.getDisplayRate(user: User?): Float? {
    val isKilometer = user?.kmsEnabled == true
    return if (isKilometer) {
        kmsValues?.displayRate
    } else {
        milesValues?.displayRate
    }
}
