/*
 * Wraps filter parameters read from the filter_params key, null if absent.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MultipleTransactions {


    @Expose
    @SerializedName("filter_params")
    var filterParams: FilterParams? = null
}
