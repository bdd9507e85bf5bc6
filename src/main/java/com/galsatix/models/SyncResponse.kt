package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer to a request to refresh the bank transactions. Callers only look at whether the call
 * succeeded; the status is kept for logging.
 */
class SyncResponse {
    @Expose
    @SerializedName("status")
    var status: String? = null
}
