package com.galsatix.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import timber.log.Timber

open class SelectViewModel<T : Any?> : ViewModel() {

    private var value: MutableLiveData<T>? = null

    /**Returns the held live data, creating it on first use*/
    fun data(): MutableLiveData<T> {
        Timber.d("isLoadedObserver startLoading")
        if (value == null) {
            value = MutableLiveData()
        }
        return value!!
    }

    /**
     * The next data() call builds a new live data; observers of the old one receive nothing
     * further.
     */
    fun reset(){
        value = null
    }
}
