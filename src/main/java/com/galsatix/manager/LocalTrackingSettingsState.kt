/*
 * Base class of nullable tracking-status flags, each null until set. BrazeUserAttributes extends
 * it, so these @Expose fields are serialized with its own.
 */
package com.galsatix.manager

import com.google.gson.annotations.Expose

open class LocalTrackingSettingsState{
    @Expose
    var autoDetect: Boolean? = null
    @Expose
    var hasBatteryProblem: Boolean? = null
    @Expose
    var hasGPSAccuracy: Boolean? = null
    @Expose
    var hasGPSEnabled: Boolean? = null
    @Expose
    var hasMotionAndFitness: Boolean? = null
    @Expose
    var hasPermissionProblem: Boolean? = null
    @Expose
    var hasTrackingProblem: Boolean? = null
    @Expose
    var hasWifiProblem: Boolean? = null
    @Expose
    var lowPowerModeStatus: Boolean? = null
}
