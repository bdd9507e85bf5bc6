/*
 * Sort options for places, each carrying a lowercase string in status.
 */
package com.galsatix.models

enum class PlaceSort(val status: String) {
    DISTANCE("distance"),
    NAME("name"),
    CREATED_AT("created_at")
}
