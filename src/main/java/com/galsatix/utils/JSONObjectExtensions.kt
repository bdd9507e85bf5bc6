/*
 * Converts a JSONObject into BrazeProperties by copying each top-level key whose value is a Date,
 * Boolean, Double, Int, Long or String.
 */
package com.galsatix.utils

import com.braze.models.outgoing.BrazeProperties
import java.util.Date
import org.json.JSONObject

fun JSONObject.toBrazeProperties(): BrazeProperties {
    val properties = BrazeProperties()
    for (key in keys()) {
        val value = get(key)
        // Values of any other type, such as nested objects, arrays or JSONObject.NULL, are skipped
        // without error.
        when (value){
            is Date -> properties.addProperty(key, value)
            is Boolean -> properties.addProperty(key, value)
            is Double -> properties.addProperty(key, value)
            is Int -> properties.addProperty(key, value)
            is Long -> properties.addProperty(key, value)
            is String -> properties.addProperty(key, value)
        }
    }
    return properties
}
