/*
 * Keeps the start and end places chosen for filtering, and publishes both of them together as one
 * pair through the places event.
 */
package com.galsatix.filters

import androidx.lifecycle.ViewModel
import com.galsatix.models.Place
import com.galsatix.viewmodel.SingleLiveEvent

class FilterByPlacesViewModel : ViewModel() {
    var places : SingleLiveEvent<Pair<Place?, Place?>> = SingleLiveEvent()
    var startPlace: Place? = null
    var endPlace: Place? = null

    fun setPlaces(start: Place?, end: Place?) {
        startPlace = start
        endPlace = end
        // The fields change before the event is set, so observers that read startPlace or endPlace
        // see the new values.
        places.value = Pair(start, end)
    }
}
