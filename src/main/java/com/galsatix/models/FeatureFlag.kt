/*
 * Java-serializable Gson model of feature switches. Because the class has a no-argument
 * constructor, Gson runs these initializers, so keys missing from the JSON stay false or empty.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FeatureFlag : Serializable {
  @SerializedName("enable_schedules")
  @Expose
  var enableSchedules = false

  @SerializedName("has_programs")
  @Expose
  var hasPrograms = false

  @SerializedName("has_cpm_programs_only")
  @Expose
  var hasCPMProgramsOnly = false

  @SerializedName("mvr_enabled")
  @Expose
  var mvrEnabled = false

  @SerializedName("mvr_url")
  @Expose
  var mvrUrl = ""
}
