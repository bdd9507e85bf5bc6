/*
 * Holds a team's account data as Gson maps it from snake_case JSON keys, including nested
 * managers, purposes, categories and a root team of the same type. Most fields are nullable and
 * stay null when their key is absent. Tracker settings arrive untyped and are turned into a
 * string-keyed map on demand by re-parsing them with the Gson instance from RequestManager.
 */
package com.galsatix.models

import com.galsatix.utils.retrofit.RequestManager
import com.google.common.reflect.TypeToken
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Type

open class Team: Serializable{

    @SerializedName("merge_status")
    @Expose
    var mergeStatus: String? = null

    @SerializedName("email")
    @Expose
    var email: String? = null

    @SerializedName("company_name")
    @Expose
    var company_name: String? = null
    @SerializedName("phone_number")
    @Expose
    var phone_number: String? = null
    @SerializedName("first_name")
    @Expose
    var first_name: String? = null
    @SerializedName("last_name")
    @Expose
    var last_name: String? = null
    @SerializedName("price_per_active")
    @Expose
    var price_per_active: Int? = null
    @SerializedName("members_count")
    @Expose
    var members_count: Int? = null
    @SerializedName("join_link")
    @Expose
    var join_link: String? = null
    @SerializedName("stripe_coupon")
    @Expose
    var stripe_coupon: String? = null
    @SerializedName("description")
    @Expose
    var description: String? = null
    @SerializedName("purposes")
    @Expose
    var purposes: List<Purpose>? = null
    @SerializedName("purpose_labels")
    @Expose
    var purpose_labels: List<String>? = null
    @SerializedName("categories_enabled")
    @Expose
    var categoriesEnabled: Boolean? = null
    @SerializedName("tags_enabled")
    @Expose
    var tagsEnabled: Boolean? = null
    @SerializedName("membership_labels")
    @Expose
    var membership_labels: MembershipLabels? = null
    @SerializedName("manager")
    @Expose
    var manager: Manager? = null
    @SerializedName("managers")
    @Expose
    var managers: List<Manager>? = null
    /**
     * Same type as the enclosing class, so a root team can nest yet another team; it is null when
     * the key is absent.
     */
    @SerializedName("root_team")
    @Expose
    var rootTeam: Team? = null
    /**
     * Left as Any so any JSON shape is accepted; getCustomTrackerSettings converts it into a map.
     */
    @SerializedName("tracker_settings")
    @Expose
    var trackerSettings: Any? = null
    /**
     * Non-null with a default; the class has a no-argument constructor, so Gson runs this
     * initializer and true remains when the key is missing.
     */
    @SerializedName("bank_integration_enabled")
    @Expose
    var bank_integration_enabled: Boolean = true

    @SerializedName("token_id")
    @Expose
    var tokenId: String? = null

    @SerializedName("expense_categories")
    @Expose
    var expense_categories: List<TransactionCategory>? = null

    @SerializedName("disallowance_type")
    @Expose
    var disallowance_type: String? = null


    /**
     * Returns an empty map when there are no settings or when parsing throws, so callers always
     * receive a map.
     */
    fun getCustomTrackerSettings() : Map<String, Any>
    {
        return if(trackerSettings == null)  java.util.HashMap<String, Any>()
        else {
            try {
                // The anonymous subclass keeps the generic map type at runtime, so Gson knows the
                // target type to build.
                val mapType: Type = object : TypeToken<HashMap<String?, Any?>?>() {}.type
                val customTrackerSettings: Map<String, Any> = RequestManager.getGson().fromJson(trackerSettings.toString(), mapType)
                return customTrackerSettings

            } catch (e: Exception) {
                java.util.HashMap<String, Any>()
            }
        }
    }
}
