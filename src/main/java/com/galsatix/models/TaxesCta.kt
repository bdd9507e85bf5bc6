/*
 * Plain Serializable holder that Gson fills from five snake_case JSON keys; each field is a
 * nullable string that stays null when its key is missing from the JSON.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TaxesCta : Serializable {
    @SerializedName("call_to_action_url")
    @Expose
    var callToActionUrl: String? = null

    @SerializedName("taxes_image_url")
    @Expose
    var taxesImageUrl: String? = null

    @SerializedName("main_copy")
    @Expose
    var mainCopy: String? = null

    @SerializedName("sub_copy")
    @Expose
    var subCopy: String? = null

    @SerializedName("call_to_action_text")
    @Expose
    var callToActionText: String? = null

}
