/*
 * Models a trip exchanged as JSON through Gson, where each SerializedName maps a property to its
 * server key. Route geometry arrives as an encoded polyline, which locations decodes through
 * Mapbox PolylineUtils into "lat,lng" strings. When no polyline is set, locations falls back to
 * the points given to the id-and-locations constructor. deepCopy builds a separate trip by a Gson
 * round trip, while assign copies a chosen set of fields from another trip into this one and
 * shares its nested objects. getShortAddress trims long comma-separated from/to addresses.
 */
package com.galsatix.models

import com.galsatix.utils.retrofit.RequestManager
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import java.io.Serializable

class Trip : Item, Serializable {
    /**
     * Property initializers run before this body, so every property not set here keeps its
     * declared default. The from/to address parts are copied one for one.
     */
    constructor(
        miles: Float,
        autoDetected: Boolean,
        from: String?,
        to: String?,
        polyline: String,
        startMethod: String?,
        stopMethod: String?,
        fromStreet: String?,
        fromSublocality: String?,
        fromCity: String?,
        fromSubstate: String?,
        fromState: String?,
        fromCountry: String?,
        fromPostalCode: String?,
        toStreet: String?,
        toSublocality: String?,
        toCity: String?,
        toSubstate: String?,
        toState: String?,
        toCountry: String?,
        toPostalCode: String?,
        timerEndCoordinates: String?
    ) {
        this.miles = miles
        this.autoDetected = autoDetected
        this.mapboxUrl = mapboxUrl
        this.from = from
        this.to = to
        this.polyline = polyline
            this.startMethod = startMethod
            this.stopMethod = stopMethod
            this.fromStreet = fromStreet
            this.fromSublocality = fromSublocality
            this.fromCity = fromCity
            this.fromSubstate = fromSubstate
            this.fromState = fromState
            this.fromCountry = fromCountry
            this.fromPostalCode = fromPostalCode
            this.toStreet = toStreet
            this.toSublocality = toSublocality
            this.toCity = toCity
            this.toSubstate = toSubstate
            this.toState = toState
            this.toCountry = toCountry
            this.toPostalCode = toPostalCode
            this.timerEndCoordinates = timerEndCoordinates
    }

        /**
         * Leaves polyline null, so locations yields an empty list for a trip built this way.
         */
        constructor(miles: Float, autoDetected: Boolean, fromAddress: String?, toAddress: String?, startMethod: String?, stopMethod: String?){
                this.miles= miles
                this.autoDetected = autoDetected
                this.startMethod= startMethod
                this.stopMethod = stopMethod
                this.from = fromAddress
                this.to = toAddress
        }

    /**
     * Points set here are returned by locations while polyline is null.
     */
    constructor(id: String?, locations: ArrayList<String>?) : super() {
        tokenId = id
        // Stores the caller's list reference; the first read of locations after a polyline is set
        // replaces it with the decoded points.
        points = locations
    }

    /**
     * Excluded from both serializing and deserializing whenever the Gson instance honours Expose.
     */
    @Expose(deserialize = false, serialize = false)
    private var points: List<String>? = null

    /**
     * Decoded again on every read while polyline is set, so each access costs a full polyline
     * decode; a null polyline yields the stored points, or an empty list if there are none.
     */
    val locations: List<String>
        get() {
            // With both polyline and points null, the empty string decodes to nothing and the
            // empty result is cached in points.
            if (polyline != null || points == null) points = decodePolyline(polyline ?: "")
            return points as List<String>
        }

    private fun decodePolyline(polyline: String?): List<String> {
        val result = ArrayList<String>()
        if (polyline != null) {
            val len = polyline.length
            // Precision 5 is the common polyline5 encoding; decoding with another precision would
            // scale every coordinate.
            val decode: List<Point> = PolylineUtils.decode(polyline, 5)
            for (point in decode) {
                // Latitude comes first even though Point stores longitude first, so a point at
                // latitude 38.5, longitude -120.2 becomes "38.5,-120.2".
                result.add(point.latitude().toString() + "," + point.longitude())
            }
        }
        return result
    }

    @SerializedName("parent_trip")
    @Expose
    var parentTrip = false

    @SerializedName("round_trip_enabled")
    @Expose
    var roundTripEnabled = false

    @SerializedName("calculate_route_enabled")
    @Expose
    var calculateRouteEnabled = false

    @SerializedName("manual_mileage_options")
    @Expose
    var manualMileageOption: String? = null

    /**
     * Nullable, so absent, true and false are three distinct states.
     */
    @SerializedName("snap_in_realtime")
    @Expose
    var snapInRealtime: Boolean? = null

    var oldDeduction = 0F

    @SerializedName("deduction")
    @Expose
    var deduction = 0F

    var oldPurpose: String = ""

    @SerializedName("miles")
    @Expose
    var miles = 0F

    var originalMiles:Float = 0f

    @SerializedName("auto_detected")
    @Expose
    var autoDetected = false

    @SerializedName("start_method")
    @Expose
    var startMethod: String? = null

    @SerializedName("stop_method")
    @Expose
    var stopMethod: String? = null

    @SerializedName("photo")
    @Expose
    var photo: Photo? = null

    @SerializedName("photo_attributes")
    @Expose
    var photoAttributes: PhotoAttributes? = null

    @SerializedName("from")
    @Expose
    var from: String? = null

    @SerializedName("to")
    @Expose
    var to: String? = null

    @SerializedName("mapbox_url")
    @Expose
    var mapboxUrl: String? = null

    @SerializedName("start_place_token")
    @Expose
    var startPlaceToken: String? = null

    @SerializedName("end_place_token")
    @Expose
    var endPlaceToken: String? = null

    @SerializedName("mixpanel_events")
    @Expose
    var mixpanelEvents: List<MixpanelEvent>? = null

    @SerializedName("start_place")
    @Expose
    var startPlace: Place? = null

    @SerializedName("end_place")
    @Expose
    var endPlace: Place? = null

    @SerializedName("ended_at")
    @Expose
    var endedAt: String? = null

    @SerializedName("started_at")
    @Expose
    var startedAt: String? = null

    var highLightItem: Boolean? = null

    @SerializedName("snapped_mapbox_url")
    @Expose
    var snappedMapboxImageUrl: String? = null

    /**
     * Without SerializedName, Gson uses the property name, so the JSON key is "polyline".
     */
    @Expose
    var polyline: String? = null

    @SerializedName("trip_feedback")
    @Expose
    var feedback: String? = null

    @SerializedName("rate")
    @Expose
    var rate = 0.0

    @SerializedName("from_street")
    @Expose
    var fromStreet: String? = null

    @SerializedName("from_sublocality")
    @Expose
    var fromSublocality: String? = null

    @SerializedName("from_city")
    @Expose
    var fromCity: String? = null

    @SerializedName("from_substate")
    @Expose
    var fromSubstate: String? = null

    @SerializedName("from_state")
    @Expose
    var fromState: String? = null

    @SerializedName("from_country")
    @Expose
    var fromCountry: String? = null

    @SerializedName("from_postal_code")
    @Expose
    var fromPostalCode: String? = null

    @SerializedName("to_street")
    @Expose
    var toStreet: String? = null

    @SerializedName("to_sublocality")
    @Expose
    var toSublocality: String? = null

    @SerializedName("to_city")
    @Expose
    var toCity: String? = null

    @SerializedName("to_substate")
    @Expose
    var toSubstate: String? = null

    @SerializedName("to_state")
    @Expose
    var toState: String? = null

    @SerializedName("to_country")
    @Expose
    var toCountry: String? = null

    @SerializedName("to_postal_code")
    @Expose
    var toPostalCode:String? = null

    @SerializedName("report")
    @Expose
    var report: Report? = null

    @SerializedName("report_update_totals")
    @Expose
    var reportUpdateTotals: ReportUpdateTotals? = null

    @SerializedName("receipt_url")
    @Expose
    var receiptUrl: String? = null

    @SerializedName("started_at_coordinate")
    @Expose
    var startedAtCoordinate:String? = null

    @SerializedName("ended_at_coordinate")
    @Expose
    var endedAtCoordinate:String? = null

    @SerializedName("android_device_model")
    @Expose
    var androidDeviceModel:String? = null

    @SerializedName("android_device_version")
    @Expose
    var androidDeviceVersion:String? = null

    @SerializedName("android_app_version")
    @Expose
    var androidAppVersion:String? = null

    @SerializedName("timer_end_coordinates")
    @Expose
    var timerEndCoordinates:String? = null

    @SerializedName("favorite_trip")
    @Expose
    var favoriteTrip:FavoriteTrip? = null

    var hasSnapshotError: Boolean = false

    var oldVehicleId: Int? = null

    @SerializedName("vehicle_id")
    @Expose
    var vehicleId: Int? = null

    /**
     * Serializing to JSON and parsing back yields new nested objects rather than shared ones. Any
     * field that this Gson skips, or that the JSON lacks, does not carry over into the copy.
     */
    fun deepCopy(): Trip {
        val tripJson = RequestManager.getGson().toJson(this)
        return RequestManager.getGson().fromJson(tripJson, Trip::class.java)
    }

    override fun toString(): String {
        // The leading newline puts each trip on its own line when a list of trips is printed.
        return ("\n$dateFormatted $miles $tokenId $deduction")
    }

    fun getShortAddress(isFrom: Boolean): String? {
        // isFrom picks the from address, otherwise the to address.
        return getShortAddress(if (isFrom) from else to)
    }

    // Addresses with more than three comma-separated parts lose their last two parts
    private fun getShortAddress(address: String?): String? {
        // A null address, or one without a comma, is returned as it is.
        if (address != null && address.contains(",")) {
            val addresses: Array<String?>? = address.split(",".toRegex()).toTypedArray()
            if (addresses!!.size > 3) {
                var shortAddress = ""
                // Example: "12 Main St, Springfield, IL 62701, USA" splits into 4 parts. i runs
                // over 0..1, so the result is "12 Main St, Springfield", with each part's leading
                // space kept. Only the last kept part (index size-3) gets no trailing comma.
                for (i in 0..<addresses.size - 2) {
                    shortAddress += addresses[i]
                    if (i != addresses.size - 3) {
                        shortAddress += ","
                    }
                }
                return shortAddress
            }
        }
        return address
    }

    /**
     * Nested objects such as photo, report, favoriteTrip and tags are shared by reference with the
     * source. Fields not listed here keep this trip's values, including startMethod, stopMethod,
     * startPlace, startedAt, mapboxUrl, rate and the coordinate and device fields.
     */
    fun assign(trip: Trip) {
        deduction = trip.deduction
        purpose = trip.purpose
        incomeSource = trip.incomeSource
        miles = trip.miles
        calculateRouteEnabled = trip.calculateRouteEnabled
        autoDetected = trip.autoDetected
        favoriteTrip = trip.favoriteTrip
        endPlace = trip.endPlace
        endedAt = trip.endedAt
        endPlaceToken = trip.endPlaceToken
        feedback = trip.feedback
        from = trip.from
        fromCity = trip.fromCity
        fromSubstate = trip.fromSubstate
        fromState = trip.fromState
        fromCountry = trip.fromCountry
        fromPostalCode = trip.fromPostalCode
        fromStreet = trip.fromStreet
        fromSublocality = trip.fromSublocality
        endPlace = trip.endPlace
        endPlaceToken = trip.endPlaceToken
        endedAt = trip.endedAt
        toCountry = trip.toCountry
        toPostalCode = trip.toPostalCode
        toStreet = trip.toStreet
        toState = trip.toState
        toSublocality = trip.toSublocality
        photo = trip.photo
        to = trip.to
        toCity = trip.toCity
        toSubstate = trip.toSubstate
        photo = trip.photo
        photoAttributes = trip.photoAttributes
        notes = trip.notes
        report = trip.report
        vehicleId = trip.vehicleId
        parentTrip = trip.parentTrip
        polyline = trip.polyline
        receiptUrl = trip.receiptUrl
        roundTripEnabled = trip.roundTripEnabled
        tags = trip.tags
    }

    fun hasStrictManualTripOption(): Boolean? {
        // Returns null when no option is set, otherwise a case-sensitive match, so "Strict" gives
        // false.
        return manualMileageOption?.equals(MANUAL_MILEAGE_OPTION_STRICT)
    }

    companion object {
        const val MANUAL_MILEAGE_OPTION_STRICT = "strict"
        const val MANUAL_MILEAGE_OPTION_ADJUSTABLE = "adjustable"

        /**
         * Matches the JSON key used by vehicleId.
         */
        const val VEHICLE_ID = "vehicle_id"
    }
}
