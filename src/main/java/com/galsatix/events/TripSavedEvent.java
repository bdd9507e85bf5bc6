/*
 * Carries a saved trip and flags about the save. trip and isDateChanged are final, while
 * oldDeduction, position, isRefreshRequired and gotPurpose are public and keep Java defaults (0,
 * 0, false, false) unless a constructor or caller sets them. Constructors differ only in which of
 * these fields they fill.
 */
package com.galsatix.events;

import com.galsatix.models.Trip;

public class TripSavedEvent {

    public final Trip trip;
    public final boolean isDateChanged;
    public float oldDeduction;
    public int position;
    public boolean isRefreshRequired;
    public boolean gotPurpose;

    /**
     * isRefreshRequired stays false here, unlike in the one-argument constructor.
     */
    public TripSavedEvent(Trip trip, boolean isDateChanged) {
        this.trip = trip;
        this.isDateChanged = isDateChanged;
    }

    /**
     * The only constructor that turns isRefreshRequired on by itself; isDateChanged is forced to
     * false.
     */
    public TripSavedEvent(Trip trip) {
        this.trip = trip;
        this.isDateChanged = false;
        isRefreshRequired = true;
    }

    /**
     * oldDeduction is set, while isRefreshRequired and gotPurpose stay false.
     */
    public TripSavedEvent(Trip trip, boolean isDateChanged, float oldDeduction) {
        this.trip = trip;
        this.isDateChanged = isDateChanged;
        this.oldDeduction = oldDeduction;
    }

    public TripSavedEvent(Trip trip, boolean isDateChanged, boolean isRefreshRequired) {
        this.trip = trip;
        this.isDateChanged = isDateChanged;
        this.isRefreshRequired = isRefreshRequired;
    }

    /**
     * Sets every field except position, which no constructor assigns, so it stays 0 until written
     * directly.
     */
    public TripSavedEvent(Trip trip, boolean isDateChanged, float oldDeduction, boolean isRefreshRequired, boolean gotPurpose) {
        this.trip = trip;
        this.isDateChanged = isDateChanged;
        this.oldDeduction = oldDeduction;
        this.isRefreshRequired = isRefreshRequired;
        this.gotPurpose = gotPurpose;
    }

}
