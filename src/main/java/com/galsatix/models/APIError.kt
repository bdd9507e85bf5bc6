package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Error body the server sends with a failed response, read through Retrofit's response body
 * converter. Only the message is shown to the user; a body without one parses with a null message.
 */
class APIError {
    @Expose
    @SerializedName("message")
    var message: String? = null
}
