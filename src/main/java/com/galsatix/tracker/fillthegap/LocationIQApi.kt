/*
 * Retrofit interface whose single GET joins both coordinate strings with a semicolon in the path
 * and returns a DirectionsResponse.
 */
package com.galsatix.tracker.fillthegap

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface LocationIQApi {
    @GET("v1/directions/driving/{start};{end}/")
    suspend fun getDirections(
        @Path("start") startCoordinates: String,
        @Path("end") endCoordinates: String,
        @Query("key") apiKey: String
    ): DirectionsResponse
}
