package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A vehicle of the user. It is saved through the user's vehicles_attributes, where destroy set to
 * true deletes it. A compliance vehicle is one the user's program requires: its make, model, year
 * and single odometer reading are locked.
 */
class Vehicle : Serializable {

    /**
     * Null for a vehicle that was not saved yet. Trips point to it through Trip.vehicleId.
     */
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("token_id")
    var tokenId: String? = null

    @Expose
    @SerializedName("make")
    var make: String? = null

    @Expose
    @SerializedName("model")
    var model: String? = null

    @Expose
    @SerializedName("year")
    var year: String? = null

    @Expose
    @SerializedName("nickname")
    var nickname: String? = null

    /**
     * A key of UIHelper.vehicleIcons.
     */
    @Expose
    @SerializedName("icon_name")
    var iconName: String? = null

    @Expose
    @SerializedName("insurance_company")
    var insuranceCompany: String? = null

    /**
     * Kept as the text typed, e.g. "85.50".
     */
    @Expose
    @SerializedName("insurance_cost_monthly")
    var insuranceCostMonthly: String? = null

    @Expose
    @SerializedName("primary")
    var primary: Boolean? = null

    /**
     * Year-end odometer readings keyed by year, e.g. "2023" to "15000".
     */
    @Expose
    @SerializedName("odometer_readings")
    var odometerReadings: HashMap<String, String>? = null

    /**
     * The single reading of a compliance vehicle, with the date it was taken.
     */
    @Expose
    @SerializedName("odometer_reading")
    var odometerReading: String? = null

    @Expose
    @SerializedName("odometer_reading_date")
    var odometerReadingDate: String? = null

    @Expose(serialize = false)
    @SerializedName("is_compliance_vehicle")
    var isComplianceVehicle: Boolean = false

    /**
     * Rails' nested-attributes delete flag.
     */
    @Expose(deserialize = false)
    @SerializedName("_destroy")
    var destroy: Boolean? = null
}
