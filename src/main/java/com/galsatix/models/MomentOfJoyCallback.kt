/*
 * Button handler given the clicked View; Serializable so a MomentOfJoy holding it stays
 * serializable.
 */
package com.galsatix.models

import android.view.View
import java.io.Serializable

interface MomentOfJoyCallback : Serializable {
    fun callback(view: View)
}
