/*
 * Gson-mapped response with a generic cards payload and an empty-state flag. Either field stays
 * null when the JSON omits it.
 */
package com.galsatix.paging

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseWithCards<T> {

    @SerializedName("cards")
    @Expose
    var cards: T? = null

    @SerializedName("show_empty_state")
    @Expose
    var showEmptyState: Boolean? = null



}
