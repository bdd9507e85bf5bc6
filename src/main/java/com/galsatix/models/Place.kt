package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mapbox.search.result.SearchSuggestion

import java.io.Serializable

/**
 * A location: one of the user's or the team's favourite places (it then has a tokenId), or a
 * search result that has not been saved. Trips point to it as their start and end place.
 */
class Place : Serializable {

    @Expose
    @SerializedName("token_id")
    var tokenId: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("street")
    var street: String? = null

    @Expose
    @SerializedName("sublocality")
    var sublocality: String? = null

    @Expose
    @SerializedName("city")
    var city: String? = null

    @Expose
    @SerializedName("substate")
    var substate: String? = null

    @Expose
    @SerializedName("state")
    var state: String? = null

    @Expose
    @SerializedName("country")
    var country: String? = null

    @Expose
    @SerializedName("postal_code")
    var postalCode: String? = null

    /**
     * 0.0 until a coordinate is known; callers treat 0.0 as "no coordinate".
     */
    @Expose
    @SerializedName("latitude")
    var latitude: Double = 0.0

    @Expose
    @SerializedName("longitude")
    var longitude: Double = 0.0

    /**
     * A key of UIHelper.favoritePlacesIcons.
     */
    @Expose
    @SerializedName("icon_name")
    var iconName: String? = null

    /**
     * Set for places that belong to a team rather than to the user.
     */
    @Expose(serialize = false)
    @SerializedName("team_id")
    var teamId: String? = null

    @Expose(serialize = false)
    @SerializedName("team_name")
    var teamName: String? = null

    /**
     * Sent when the place is saved: true asks the server to apply it to the trips already recorded
     * at this location too. Null leaves it out.
     */
    @Expose(deserialize = false)
    @SerializedName("update_trips")
    var updateTrips: Boolean? = null

    /**
     * The search suggestion this place was built from, kept so that selecting it can fetch the
     * full result. Never sent nor stored.
     */
    @Transient
    var searchSuggestion: SearchSuggestion? = null

    /**
     * A place is a favourite once the server has stored it, that is once it has a tokenId. The
     * row that echoes a typed query carries a marker tokenId (PlacesPagingSource.USE_TOKEN_ID)
     * and is not one.
     */
    val isFavoritePlace: Boolean
        get() = !tokenId.isNullOrEmpty() && tokenId != USE_QUERY_TOKEN_ID

    /**
     * The address as one line: name (unless excludeName, or when it only repeats the street),
     * street, city, then state with postal code, and country, each part only when present. Null
     * when none of them is set.
     */
    @JvmOverloads
    fun getAddress(excludeName: Boolean = false): String? {
        val parts = mutableListOf<String>()
        if (!excludeName && !name.isNullOrBlank() && name?.trim() != street?.trim()) {
            parts.add(name!!.trim())
        }
        street?.takeIf { it.isNotBlank() }?.let { parts.add(it.trim()) }
        city?.takeIf { it.isNotBlank() }?.let { parts.add(it.trim()) }
        val region = listOfNotNull(
            state?.takeIf { it.isNotBlank() }?.trim(),
            postalCode?.takeIf { it.isNotBlank() }?.trim()
        ).joinToString(" ")
        if (region.isNotEmpty()) parts.add(region)
        country?.takeIf { it.isNotBlank() }?.let { parts.add(it.trim()) }
        return if (parts.isEmpty()) null else parts.joinToString(", ")
    }

    override fun toString(): String {
        return "Place(tokenId=$tokenId, name=$name, address=${getAddress(true)})"
    }

    companion object {
        /**
         * Same value as PlacesPagingSource.USE_TOKEN_ID, repeated so that models do not depend on
         * the paging code.
         */
        private const val USE_QUERY_TOKEN_ID = "useTokenID"
    }
}
