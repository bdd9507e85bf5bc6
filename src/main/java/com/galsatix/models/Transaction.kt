/*
 * Holds one transaction record that Gson maps to and from JSON, with each field bound to the
 * snake_case key in its @SerializedName. Every field except highLightItem carries @Expose, so a
 * Gson built to require @Expose skips that flag when reading and writing. A key missing from the
 * JSON leaves its field at the initial value: null for objects and lists, and 0 for amount and the
 * coordinate and rating doubles. Nested Photo, PhotoAttributes, Report and ReportUpdateTotals
 * objects are parsed by the same annotations.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Transaction : Item(), Serializable {

    @SerializedName("amount")
    @Expose
    var amount = 0f

    @SerializedName("business_line")
    @Expose
    var businessLine: String? = null

    @SerializedName("category")
    @Expose
    var category: String? = null

    @SerializedName("city")
    @Expose
    var city: String? = null

    @SerializedName("country")
    @Expose
    var country: String? = null

    /**
     * The place coordinates are Doubles that default to 0.0, while the user coordinates below are
     * Strings, so the two pairs need conversion before they can be compared.
     */
    @SerializedName("gms_coordinate_latitude")
    @Expose
    var gmsCoordinateLatitude: Double = 0.toDouble()

    @SerializedName("gms_coordinate_longitude")
    @Expose
    var gmsCoordinateLongitude: Double = 0.toDouble()

    @SerializedName("gms_phone_number")
    @Expose
    var gmsPhoneNumber: String? = null

    @SerializedName("gms_placeid")
    @Expose
    var gmsPlaceid: String? = null

    @SerializedName("gms_price_level")
    @Expose
    var gmsPriceLevel: String? = null

    @SerializedName("gms_rating")
    @Expose
    var gmsRating: Double = 0.toDouble()

    @SerializedName("gms_types")
    @Expose
    var gmsTypes: List<String>? = null

    @SerializedName("gms_website")
    @Expose
    var gmsWebsite: String? = null

    @SerializedName("institution_account_name")
    @Expose
    var institutionAccountName: String? = null

    /**
     * This is a nullable Boolean, so null means the key was absent, which is distinct from false.
     */
    @SerializedName("is_last_page")
    @Expose
    var isLastPage: Boolean? = null

    @SerializedName("merchant")
    @Expose
    var merchant: String? = null

    /**
     * The property name differs from its JSON key, merchant_image_name.
     */
    @SerializedName("merchant_image_name")
    @Expose
    var merchantIcon: String? = null

    @SerializedName("photo")
    @Expose
    var photo: Photo? = null

    @SerializedName("photo_attributes")
    @Expose
    var photoAttributes: PhotoAttributes? = null

    @SerializedName("plaid_category")
    @Expose
    var plaidCategory: List<String>? = null

    @SerializedName("plaid_category_id")
    @Expose
    var plaidCategoryId: String? = null

    @SerializedName("plaid_name")
    @Expose
    var plaidName: String? = null

    @SerializedName("postal_code")
    @Expose
    var postalCode: String? = null

    @SerializedName("receipt_url")
    @Expose
    var receiptUrl: String? = null

    @SerializedName("report")
    @Expose
    var report: Report? = null

    @SerializedName("report_token_id")
    @Expose
    var reportTokenId: String? = null

    @SerializedName("report_update_totals")
    @Expose
    var reportUpdateTotals: ReportUpdateTotals? = null

    @SerializedName("savings")
    @Expose
    var savings: String? = null

    @SerializedName("state")
    @Expose
    var state: String? = null

    @SerializedName("street")
    @Expose
    var street: String? = null

    @SerializedName("sublocality")
    @Expose
    var sublocality: String? = null

    @SerializedName("substate")
    @Expose
    var substate: String? = null

    @SerializedName("android_app_version")
    @Expose
    var androidAppVersion: String? = null

    @SerializedName("android_device_model")
    @Expose
    var androidDeviceModel: String? = null

    @SerializedName("android_device_version")
    @Expose
    var androidDeviceVersion: String? = null

    @SerializedName("user_coordinate_latitude")
    @Expose
    var userCoordinateLatitude: String? = null

    @SerializedName("user_coordinate_longitude")
    @Expose
    var userCoordinateLongitude: String? = null

    var highLightItem: Boolean? = null
}
