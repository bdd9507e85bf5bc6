/*
 * Pairs a filter with update values, serialized by Gson under filter_params and update_params.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TripBatchesParams: Serializable {

    @SerializedName("filter_params")
    @Expose
    var filterParams: FilterParams? = null

    @SerializedName("update_params")
    @Expose
    var updateParams: UpdateParams? = null
}
