package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The notice the server puts on top of a report. Colors come as hex without the leading "#"; the
 * only icon the app knows is "lock".
 */
class Banner : Serializable {
    @Expose
    @SerializedName("text")
    var text: String? = null

    @Expose
    @SerializedName("background_color")
    var backgroundColor: String? = null

    @Expose
    @SerializedName("text_color")
    var textColor: String? = null

    @Expose
    @SerializedName("icon")
    var icon: String? = null
}
