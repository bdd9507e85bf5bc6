/*
 * Gson-mapped string flag for ghost detection on all trips; the accessor returns true when the
 * field is absent and otherwise Boolean.valueOf, so "TRUE" gives true and "yes" gives false.
 */
package com.galsatix.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MiscellaneousFields implements Serializable {

    @SerializedName("ghost_detection_for_all_enabled")
    @Expose
    public String ghostDetectionForAllEnabled;

    public static final boolean GHOST_DETECTION_FOR_ALL_ENABLED_DEFAULT = true;
    public boolean isGhostDetectionForAllTripsEnabled(){
        if(ghostDetectionForAllEnabled == null)
            return GHOST_DETECTION_FOR_ALL_ENABLED_DEFAULT;
        
        return Boolean.valueOf(ghostDetectionForAllEnabled);
    }
}
