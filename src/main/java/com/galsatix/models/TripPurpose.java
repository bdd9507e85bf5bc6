/*
 * Lists the trip purposes, each tied to a string resource for its label and a view id. Lookups go
 * from a view id, or from a label as localized for a `Context`, back to the purpose.
 */
package com.galsatix.models;

import android.content.Context;

import com.galsatix.R;

public enum TripPurpose {
    WORK(R.string.str_work, R.id.trip_work),
    PERSONAL(R.string.str_personal, R.id.trip_personal),
    MEDICAL(R.string.str_medical, R.id.trip_medical),
    CHARITY(R.string.str_charity, R.id.trip_charity);

    public final int layoutId;
    public final int name;

    /**
     * The label resource comes first and the view id second, matching the constant declarations
     * above.
     */
    TripPurpose(int name, int id) {
        this.name = name;
        this.layoutId = id;
    }

    /**
     * Scans the constants in order and returns the first whose view id matches, or null when none
     * does.
     */
    public static TripPurpose get(int layoutId) {
        for (TripPurpose value : values()) {
            if (value.layoutId == layoutId) {
                return value;
            }
        }
        return null;
    }

    /**
     * Compares against the label resolved in the context's current locale, so text from another
     * language returns null. The comparison is exact and case-sensitive.
     */
    public static TripPurpose get(Context context, String name) {
        for (TripPurpose purpose : values()) {
            if (context.getString(purpose.name).equals(name)) {
                return purpose;
            }
        }
        return null;
    }
}
