/*
 * Carries a user's profile fields together with the tracking flags inherited from
 * LocalTrackingSettingsState, all marked @Expose for Gson. The long constructor copies its
 * arguments in. build() recreates an instance from the JSON string stored under the
 * USER_ATTRIBUTES preference, or returns one with default fields when nothing is stored.
 */
package com.galsatix.manager

import com.galsatix.GalsatixApplication
import com.galsatix.utils.retrofit.RequestManager
import com.google.gson.annotations.Expose

class BrazeUserAttributes() : LocalTrackingSettingsState() {

        constructor(
        firstName: String?,
        lastName: String?,
        email: String?,
        phone: String?,
        tokenId: String?,
        isPremium: String?,
        remainingTrialDays: String?,
        isAccountantUser:String?,
        incomeSources:String?,
        persona:String?,
        freeTripsRemaining:Int?,
        unclassifiedTripsCount:Int?,
        currentAppVersion: String?,
        sms: Boolean?
    ) : this() {
        this.firstName = firstName
        this.lastName = lastName
        this.email = email
        this.phone = phone
        // The token id argument is kept in the userId field.
        this.userId = tokenId
        this.isPremium = isPremium
        this.isAccountantUser = isAccountantUser
        this.remainingTrialDays = remainingTrialDays
        this.persona = persona
        this.incomeSources = incomeSources
        this.freeTripsRemaining = freeTripsRemaining
        this.unclassifiedTripsCount = unclassifiedTripsCount
        this.currentAppVersion = currentAppVersion
        // operatingSystem has no matching argument and is always set to Android here.
        this.operatingSystem = "Android"
        this.sms = sms
    }

    /**
     * Starts at 0 rather than null, so an instance built without a value still holds zero.
     */
    @Expose
    var freeTripsRemaining: Int? = 0

    @Expose
    var firstName: String? = null

    @Expose
    var lastName: String? = null

    @Expose
    var email: String? = null

    @Expose
    var phone: String? = null

    @Expose
    var userId: String? = null

    @Expose
    var isPremium: String? = null

    @Expose
    var isAccountantUser: String? = null

    @Expose
    var remainingTrialDays: String? = null

    @Expose
    var persona: String? = null

    @Expose
    var incomeSources: String? = null

    @Expose
    var unclassifiedTripsCount: Int? = null

    @Expose
    var currentAppVersion: String? = null

    @Expose
    var operatingSystem: String? = null

    @Expose
    var sms: Boolean? = null

    companion object {
        fun build(): BrazeUserAttributes {

            val userBrazeAttributes =
                UserPreferences.getInstance(GalsatixApplication.getInstance())?.getValue(
                    "USER_ATTRIBUTES"
                )

            // A null here covers both a missing stored value and a null preferences instance from
            // the safe call. In either case, and for an empty string, every field keeps its
            // default.
            return if (userBrazeAttributes.isNullOrEmpty()) {
                BrazeUserAttributes()
            } else {
                RequestManager.getGson().fromJson(
                    userBrazeAttributes,
                    BrazeUserAttributes::class.java
                )
            }
        }
    }
}
