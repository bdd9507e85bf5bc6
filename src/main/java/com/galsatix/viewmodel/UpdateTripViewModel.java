/*
 * Shares an updated Trip through one lazily created LiveData, which the getter returns on every
 * call after the first.
 */
package com.galsatix.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galsatix.models.Trip;

public class UpdateTripViewModel extends ViewModel {

    private MutableLiveData<Trip> updateTripLiveData;


    public MutableLiveData<Trip> getUpdateTripLiveData() {
        if (updateTripLiveData == null) {
            updateTripLiveData = new MutableLiveData<>();
        }
        return updateTripLiveData;
    }
}
