package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One of the tracker styles listed in User.autoTrackerOptions or manualTrackerOptions. The code is
 * what gets saved as the user's tracker style.
 */
class AutoTrackerOption : BaseOption() {

    /**
     * Whether the server marks this style as the default one. The tracker style screen also sets
     * it locally on the first auto option and the second manual option.
     */
    @Expose
    @SerializedName("is_default")
    var isDefault: Boolean = false

    /**
     * Screen state only: the row that matches the saved style, or the one just tapped.
     */
    @Transient
    var isChecked: Boolean = false
}
