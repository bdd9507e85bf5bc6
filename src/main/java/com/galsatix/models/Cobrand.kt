/*
 * Holds a partner company's branding, coupon and trip options. Gson can fill it from snake_case
 * keys, or createFromJSONObject can build it from the group_ fields of an org.json object.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

class Cobrand {

  @SerializedName("token_id")
  @Expose
  var tokenId: String? = null

  @SerializedName("photo")
  @Expose
  var photo: Photo? = null

  @SerializedName("company_name")
  @Expose
  var companyName: String? = null

  @SerializedName("stripe_coupon")
  @Expose
  var stripeCoupon: StripeCoupon? = null

  @SerializedName("manual_mileage_options")
  @Expose
  var manualMileageOption: String? = null

  /**
   * Returns null when no option was received, and true only for the exact text "strict". Any other
   * value gives false; for example, "Strict" gives false.
   */
  fun hasStrictManualTripOption(): Boolean? {
    return manualMileageOption?.let { manualMileageOption == "strict" }
  }

  @SerializedName("description")
  @Expose
  var description: String? = null

  @SerializedName("join_link")
  @Expose
  var joinLink: String? = null

  @Expose
  var places: List<Place>? = null

  companion object {
    @Throws(JSONException::class)
    fun createFromJSONObject(jsonObject: JSONObject): Cobrand? =
        if (jsonObject.has("group_company_name") || jsonObject.has("group_image_url")) {
          val cobrand = Cobrand()

          if (jsonObject.has("group_company_name")) {
            cobrand.companyName = jsonObject.getString("group_company_name")
          }

          if (jsonObject.has("group_image_url")) {
            // Only imageUrl is set on the new Photo; its other fields keep their defaults.
            val photo = Photo()
            photo.imageUrl = jsonObject.getString("group_image_url")
            cobrand.photo = photo
          }

          cobrand
        } else {
          null
        }
  }
}
