/*
 * Gson-mapped content for an upsell screen: a header image name, titles, a list of Plan, and
 * button and decline texts, several of which come in a plain and a direct variant.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Upsell {
    @SerializedName("header_image_name")
    @Expose
    var headerImageName: String? = null

    @SerializedName("screen_titile")
    @Expose
    var screenTitle: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("subtitle")
    @Expose
    var subtitle: String? = null

    @SerializedName("plans")
    @Expose
    var plans: List<Plan>? = null

    @SerializedName("button_cta_text")
    @Expose
    var buttonCtaText: String? = null

    /**
     * This property reads the key ending in _upsell, so the property name and the JSON key differ,
     * as with noThanksTextSubtitleDirect.
     */
    @SerializedName("button_cta_text_upsell")
    @Expose
    var buttonCtaTextDirect: String? = null

    @SerializedName("no_thanks_text")
    @Expose
    var noThanksText: String? = null

    @SerializedName("no_thanks_text_subtitle")
    @Expose
    var noThanksTextSubtitle: String? = null

    @SerializedName("no_thanks_text_subtitle_upsell")
    @Expose
    var noThanksTextSubtitleDirect: String? = null

}
