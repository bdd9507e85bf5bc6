package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An A/B test the user is enrolled in: the experiment's code and the variant the user got.
 */
class TestExperiment : Serializable {
    @Expose
    @SerializedName("code")
    var code: String? = null

    @Expose
    @SerializedName("variant")
    var variant: String? = null
}
