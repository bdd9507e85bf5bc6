/*
 * Holds the text, colours and call-to-action settings of a banner, which Gson maps to snake_case
 * JSON keys. The constructor copies each argument into a mutable property. The companion holds
 * fixed strings named for CTA types.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AlertCardBanner(
  title: String?,
  message: String?,
  ctaType: String?,
  ctaText: String?,
  ctaTextColor: String?,
  textColor: String?,
  backgroundColor: String?,
  ctaBackgroundColor: String?
) {
  @SerializedName("title")
  @Expose
  var title: String? = title

  @SerializedName("message")
  @Expose
  var message: String? = message

  @SerializedName("cta_type")
  @Expose
  var ctaType: String? = ctaType

  @SerializedName("cta_text")
  @Expose
  var ctaText: String? = ctaText

  @SerializedName("cta_text_color")
  @Expose
  var ctaTextColor: String? = ctaTextColor

  @SerializedName("text_color")
  @Expose
  var textColor: String? = textColor

  @SerializedName("background_color")
  @Expose
  var backgroundColor: String? = backgroundColor

  @SerializedName("cta_background_color")
  @Expose
  var ctaBackgroundColor: String? = ctaBackgroundColor

  /**
   * This is not a constructor parameter, so it stays null until Gson fills it from JSON or a
   * caller assigns it.
   */
  @SerializedName("test_experiment_token_id")
  @Expose
  var testExperimentTokenId: String? = null


  /**
   * These values are plain strings. Nothing in this class checks ctaType against them.
   */
  companion object {
    const val CTA_TYPE_SHOW_WORK_HOURS = "edit_work_hours"
    const val CTA_TYPE_SHOW_AUTO_TRACKER_OPTION = "edit_auto_tracker_option"
    const val CTA_TYPE_REMOVE_TEST_EXPERIMENT = "turn_off"
  }
}
