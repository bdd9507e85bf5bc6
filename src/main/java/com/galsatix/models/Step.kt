/*
 * Models one named step with an id, a display title, a credit count and a completion flag,
 * serializable and mapped to JSON by Gson; the companion pairs each step id constant with its
 * title.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Step(id: String, title: String, completed: Boolean): Serializable {

    @SerializedName("id")
    @Expose
    var id: String = id

    @SerializedName("title")
    @Expose
    var title: String = title

    /**
     * Not a constructor parameter, so every Step built in code starts with 500 credits.
     */
    @SerializedName("credits")
    @Expose
    var credits: Int? = 500

    @SerializedName("completed")
    @Expose
    var completed: Boolean? = completed

    companion object {
        const val ID_SIGN_UP = "sign-up"
        const val TITLE_SIGN_UP = "Sign Up"
        const val ID_ADD_RECEIPT ="add-receipt"
        const val TITLE_ADD_RECEIPT = "Add Receipt"
        const val ID_GET_REPORT = "get-report"
        const val TITLE_GET_REPORT = "Get a Report"
        const val ID_CLASSIFY_TRIP = "classify-trip"
        const val TITLE_CLASSIFY_TRIP = "Classify First Trip"
        const val ID_REFER_FRIEND = "refer-friend"
        const val TITLE_REFER_FRIEND = "Refer a Friend"
    }

}
