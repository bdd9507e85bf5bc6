/*
 * Fetches a driving route between two coordinate strings in a background WorkManager job and
 * stores the route's interior points in the shared CurrentTripState. doWork reads the start point,
 * end point and straight-line distance from input data. It queries LocationIQApi from
 * getLocationIqApi, decodes the first route with TripHelper.decodePolyline and passes the points
 * to setFillTheGapPoints.
 */
package com.galsatix.tracker.fillthegap

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.galsatix.manager.CloudLogger
import com.galsatix.tracker.CurrentTripState
import com.galsatix.utils.TripHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * These are the input data keys that doWork reads, so code that enqueues this worker must use the
 * same keys.
 */
const val START_COORDINATES_KEY = "START_COORDINATES_KEY"

const val END_COORDINATES_KEY = "END_COORDINATES_KEY"

const val STRAIGHT_LINE_DISTANCE = "STRAIGHT_LINE_DISTANCE"

const val FILL_THE_GAP_TAG = "CalculateInitialRoute"

private const val LOCATION_IQ_BASE_URL = "https://us1.locationiq.com/"

private const val MAX_DISTANCE_MULTIPLIER = 2

class FillTheGapWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        return try {
            CloudLogger.getInstance().log("action=$FILL_THE_GAP_TAG= Started")

            val startCoordinates =
                inputData.getString(START_COORDINATES_KEY)
                    ?: return Result.failure()
            val endCoordinates =
                inputData.getString(END_COORDINATES_KEY)
                    ?: return Result.failure()

            // A missing value reads as zero, so the check below rejects both an absent distance
            // and a zero one.
            val straightLineDistance =
                inputData.getFloat(STRAIGHT_LINE_DISTANCE, 0.0f)

            if (straightLineDistance == 0.0f) {
                return Result.failure()
            }

            val directionsResponse: DirectionsResponse =
                getLocationIqApi().getDirections(
                    startCoordinates,
                    endCoordinates,
                    "YOUR_LOCATIONIQ_API_KEY"
                )

            val route = directionsResponse.routes.firstOrNull()
            if (route != null) {
                // A route longer than twice the straight-line gap is only logged, and the job
                // still succeeds without storing points. For example, against a gap of 1000, a
                // route of 1800 is kept and one of 2500 is skipped.
                CloudLogger.getInstance()
                    .log("action=$FILL_THE_GAP_TAG= Success! with geometry: ${route?.geometry} and distance: ${route?.distance}")
                // Ignore routes that are far longer than the straight-line gap
                if (route.distance <= straightLineDistance * MAX_DISTANCE_MULTIPLIER) {
                    val decodedPolyline = TripHelper.decodePolyline(route.geometry).toMutableList()
                    // The start and end points are already part of the trip
                    if (decodedPolyline.isNotEmpty()) {
                        decodedPolyline.removeFirst()
                        // removeLastOrNull handles a one-point polyline, which removeFirst has
                        // already emptied.
                        decodedPolyline.removeLastOrNull()
                    }
                    CurrentTripState.getInstance().setFillTheGapPoints(decodedPolyline)
                }
                return Result.success()
            } else {
                Result.failure()
            }

        } catch (e: Throwable) {
            // Any thrown error, including network or parsing failures from the call, is logged by
            // its message and turned into failure rather than a retry.
            CloudLogger.getInstance().log("action=$FILL_THE_GAP_TAG= Failed with error: ${e.message}")
            Result.failure()
        }
    }

    private fun getLocationIqApi(): LocationIQApi {
        // A new client with 60-second read, connect and whole-call timeouts is built on every
        // call.
        val httpClient = OkHttpClient.Builder()
        httpClient.readTimeout(60, TimeUnit.SECONDS)
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
        httpClient.callTimeout(60, TimeUnit.SECONDS)

        val client = httpClient.build()
        return Retrofit.Builder().baseUrl(LOCATION_IQ_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(LocationIQApi::class.java)
    }
}
