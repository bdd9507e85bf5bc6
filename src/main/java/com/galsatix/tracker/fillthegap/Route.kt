/*
 * One route: its encoded geometry string and its distance, as parsed.
 */
package com.galsatix.tracker.fillthegap

data class Route(
    val geometry: String,
    val distance: Float
)
