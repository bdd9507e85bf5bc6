/*
 * Gson model with one flag saying whether an import has finished, left null when absent.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ImportingStatus {
    @Expose
    @SerializedName("finished")
    var finished: Boolean? = null
}
