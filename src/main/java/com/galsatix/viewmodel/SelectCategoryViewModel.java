/*
 * Keeps the last category selection event in a LiveData. The getter creates it on first call
 * through the setter, and afterwards returns whatever instance was last stored.
 */
package com.galsatix.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galsatix.events.CategorySelectedEvent;

public class SelectCategoryViewModel extends ViewModel {
    private MutableLiveData<CategorySelectedEvent> categoryMutableLiveData;


    public MutableLiveData<CategorySelectedEvent> getCategoryMutableLiveData() {
        if (categoryMutableLiveData == null) {
            setCategoryMutableLiveData(new MutableLiveData<>());
        }
        return categoryMutableLiveData;
    }

    /**
     * Replacing the instance leaves observers of the old LiveData attached to it, so they receive
     * no values posted to the new one.
     */
    public void setCategoryMutableLiveData(MutableLiveData<CategorySelectedEvent> categoryMutableLiveData) {
        this.categoryMutableLiveData = categoryMutableLiveData;
    }
}
