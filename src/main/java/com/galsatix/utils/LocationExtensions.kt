/*
 * Reverse-geocodes a Location into a one-line address using the device's default locale. On a
 * geocoder exception it logs the coordinates and returns an empty string.
 */
package com.galsatix.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.galsatix.manager.CloudLogger
import java.util.Locale

fun Location.getAddress(context: Context): String {
    var address = ""
    val gcd = Geocoder(context, Locale.getDefault())
    var addresses: MutableList<Address>? = null
    try {
        // Only the first match is requested and used.
        addresses = gcd.getFromLocation(latitude, longitude, 1)
    } catch (e: Exception) {
        CloudLogger.getInstance().forceLog("Location.getAddress: Error getting address from location $latitude, $longitude")
        return address
    }
    // Parts are joined as "number street, postal code, country". Missing or empty parts are
    // skipped along with their separator, so a result with only a postal code and country reads
    // "10115, Germany". No match gives an empty string.
    if (addresses?.isNotEmpty() == true) {
        if (addresses[0].subThoroughfare.isNullOrEmpty().not()) {
            address += addresses[0].subThoroughfare
        }
        if (addresses[0].thoroughfare.isNullOrEmpty().not()) {
            if (address.isNotEmpty()) address += " "
            address += addresses[0].thoroughfare
        }
        if (addresses[0].postalCode.isNullOrEmpty().not()) {
            if (address.isNotEmpty()) address += ", "
            address += addresses[0].postalCode
        }

        if (addresses[0].countryName.isNullOrEmpty().not()) {
            if (address.isNotEmpty()) address += ", "
            address += addresses[0].countryName
        }
    }
    return address
}
