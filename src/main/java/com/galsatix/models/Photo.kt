/*
 * Gson model pairing a photo token id with its image URL, both null when absent; Serializable.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Photo : Serializable {
    @SerializedName("token_id")
    @Expose
    var tokenId: String? = null
    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = null

}
