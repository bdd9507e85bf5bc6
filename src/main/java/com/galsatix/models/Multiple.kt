/*
 * Wraps one trip batch read from the trip_batch key; null when absent.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Multiple {


    @Expose
    @SerializedName("trip_batch")
    var tripBatch: TripBatch? = null

}
