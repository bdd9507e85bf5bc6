/*
 * Gson model of a token response. The three snake_case properties mirror their JSON keys, while
 * linkToken is read from link_token. Every field defaults to null.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class CreatePublicTokenResponse : Serializable {
  @SerializedName("public_token")
  @Expose
  var public_token: String? = null

  @SerializedName("request_id")
  @Expose
  var request_id: String? = null

  @SerializedName("institution_id")
  @Expose
  var institution_id: String? = null

  @SerializedName("link_token")
  @Expose
  var linkToken: String? = null
}
