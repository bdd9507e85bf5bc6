/*
 * Response carrying one url; its setter is private, so Gson fills it reflectively.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadLogsResponse {
    @SerializedName("url")
    @Expose
    var url: String? = null
        private set

}
