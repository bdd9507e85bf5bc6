/*
 * Holds the start and destination places of a favorite trip as LiveData that outlives
 * configuration changes. Each getter creates its LiveData on first use and then returns that same
 * instance.
 */
package com.galsatix.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galsatix.models.Place;

public class FavoriteTripViewModel extends ViewModel {

    private MutableLiveData<Place> fromPlace;
    private MutableLiveData<Place> toPlace;

    public MutableLiveData<Place> getFromPlace() {
        // Lazy creation means every caller shares one instance, so values posted by one screen
        // reach observers registered by another.
        if (fromPlace == null) {
            fromPlace = new MutableLiveData<>();
        }
        return fromPlace;
    }

    public MutableLiveData<Place> getToPlace() {
        if (toPlace == null) {
            toPlace = new MutableLiveData<>();
        }
        return toPlace;
    }
}
