/*
 * Work counterpart of the personal swipe moment: isForTrip chooses trip or expense text for the
 * title and description. The button records its own click event before popping the back stack of
 * the nav controller found from the view passed to the callback.
 */
package com.galsatix.models

import android.view.View
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.manager.CloudEventManager

class FirstTripWorkSwipeMOJ(private val isForTrip: Boolean) : MomentOfJoy() {
    override var title = if (isForTrip) R.string.trip_classified_as_work else R.string.expense_classified_as_work
    override var description = if (isForTrip) R.string.trip_classified_as_work_explanation else R.string.expense_classified_as_work_explanation
    override val animation = "first_swipe_work.json"
    override var buttonLabel: Int = R.string.got_it
    override var buttonAction: MomentOfJoyCallback = object: MomentOfJoyCallback {
        override fun callback(view: View) {
            CloudEventManager.getInstance().track("First_Work_Swipe_SwipeCTA_Clicked")
            Navigation.findNavController(view).popBackStack()
        }
    }
}
