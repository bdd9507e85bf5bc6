/*
 * Holds which step an account flow should take next, read from next_action and meant to match a
 * companion constant.
 */
package com.galsatix.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class NextAction : Serializable {
    companion object {
        const val NEXT_ACTION_SIGN_IN = "sign_in"
        const val NEXT_ACTION_SIGN_UP = "sign_up"
        const val NEXT_ACTION_SAML_LOGIN = "saml_login"
    }

    @JvmField
    @Expose
    @SerializedName("next_action")
    var nextAction: String? = null
}
