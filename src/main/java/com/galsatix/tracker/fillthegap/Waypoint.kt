/*
 * One waypoint with its distance, name and list of integer locations.
 */
package com.galsatix.tracker.fillthegap

data class Waypoint(
    val distance: Float,
    val name: String,
    val locations: List<Int>
)
