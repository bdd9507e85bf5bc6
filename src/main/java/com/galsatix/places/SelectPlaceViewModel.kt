/*
 * Holds place-selection state: the chosen place, whether it is the FROM or TO end, and one-shot
 * events for start and end places.
 */
package com.galsatix.places

import androidx.lifecycle.ViewModel
import com.galsatix.models.Place
import com.galsatix.viewmodel.SingleLiveEvent

class SelectPlaceViewModel : ViewModel() {

    /* Properties */

    var selectedPlace: Place? = null

    var placeType: Int? = FROM

    var startPlace: SingleLiveEvent<Place> = SingleLiveEvent()
    var endPlace: SingleLiveEvent<Place> = SingleLiveEvent()

    /* Companion object */

    companion object {
        const val FROM = 0
        const val TO = 1
    }
}
