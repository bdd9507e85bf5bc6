/*
 * Plain holder of mutable, nullable state: place and filterText start null, showApplyToHistory
 * starts true, and saveNewFavoritePlace is a var that can be replaced.
 */
package com.galsatix.favoriteplace

import com.galsatix.models.Place
import com.galsatix.viewmodel.BaseViewModel
import com.galsatix.viewmodel.SingleLiveEvent

class AddFavoritePlaceViewModel : BaseViewModel() {
    var place: Place? = null
    var filterText: String? = null
    var showApplyToHistory: Boolean? = true
    var saveNewFavoritePlace = SingleLiveEvent<Place>()
}
