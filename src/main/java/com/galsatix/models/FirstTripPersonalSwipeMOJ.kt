/*
 * Moment-of-joy screen shown after the first swipe that marks an item as personal, where isForTrip
 * picks the trip or expense wording for the title and description. Its got-it button logs a click
 * event to the cloud event manager and then pops the back stack of the nav controller found from
 * the clicked view.
 */
package com.galsatix.models

import android.view.View
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.manager.CloudEventManager

class FirstTripPersonalSwipeMOJ(private val isForTrip: Boolean) : MomentOfJoy() {
    override var title = if (isForTrip) R.string.trip_classified_as_personal else R.string.expense_classified_as_personal
    override var description = if (isForTrip) R.string.trip_classified_as_personal_explanation else R.string.expense_classified_as_personal_explanation
    override val animation = "first_swipe_personal.json"
    override var buttonLabel: Int = R.string.got_it
    override var buttonAction: MomentOfJoyCallback = object: MomentOfJoyCallback {
        override fun callback(view: View) {
            CloudEventManager.getInstance().track("First_Personal_Swipe_SwipeCTA_Clicked")
            Navigation.findNavController(view).popBackStack()
        }
    }
}
