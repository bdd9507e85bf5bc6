/*
 * Builds the moment-of-joy shown after a first personal or work swipe for W2 users. Each function
 * passes the trip flag to its MOJ class, then overrides text and action fields inside apply.
 */
package com.galsatix.models

import android.view.View
import androidx.navigation.Navigation
import com.galsatix.R
import com.galsatix.manager.CloudEventManager

fun getPersonalMOJForW2(isForTrip: Boolean): MomentOfJoy {
    return FirstTripPersonalSwipeMOJ(isForTrip).apply {
        // Only trips get a new title here; for expenses the title stays as the constructor left
        // it.
        if (isForTrip) {
            title = R.string.trip_classified_as_personal_explanation_w2
        }
        description = if (isForTrip)
            R.string.trip_classified_as_personal_explanation_w2
        else
            R.string.expense_classified_as_personal_explanation_w2
    }
}

fun getWorkMOJForW2(isForTrip: Boolean): MomentOfJoy {
    return FirstTripWorkSwipeMOJ(isForTrip).apply {
        // Title, label and action are the same whether isForTrip is true or false.
        title = R.string.trip_classified_as_work_team_explanation
        buttonLabel = R.string.got_it
        buttonAction = object : MomentOfJoyCallback {
            override fun callback(view: View) {
                // The click is tracked first, then popBackStack leaves this screen for the
                // previous one.
                CloudEventManager.getInstance().track("First_Work_Swipe_ReportCTA_Clicked")
                Navigation.findNavController(view).popBackStack()
            }

        }
    }
}
