/*
 * Java-serializable Gson model of a checklist: an expiry number and its steps, each null when the
 * JSON omits it.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Checklist : Serializable {
  @SerializedName("expires_in")
  @Expose
  var expiresIn: Int? = null

  @SerializedName("steps")
  @Expose
  var steps: List<Step>? = null
}
