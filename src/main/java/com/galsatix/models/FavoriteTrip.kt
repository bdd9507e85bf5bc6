package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A trip the user makes often, saved as a pair of favourite places with the purpose, income source
 * and notes to give trips between them. Item supplies those fields and tokenId equality, so a copy
 * parsed from JSON still finds its entry in User.favoriteTrips.
 */
class FavoriteTrip : Item(), Serializable {

    @Expose
    @SerializedName("start_place_token")
    var startPlaceToken: String? = null

    @Expose
    @SerializedName("end_place_token")
    var endPlaceToken: String? = null

    @Expose
    @SerializedName("start_place")
    var startPlace: Place? = null

    @Expose
    @SerializedName("end_place")
    var endPlace: Place? = null
}
