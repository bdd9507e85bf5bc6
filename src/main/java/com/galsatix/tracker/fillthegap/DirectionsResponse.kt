/*
 * Holds a parsed directions reply: a status code, its waypoints and candidate routes.
 */
package com.galsatix.tracker.fillthegap

data class DirectionsResponse(
    val code: String,
    val waypoints: List<Waypoint>,
    val routes: List<Route>
)
