/*
 * Builds the option lists for the trip feedback dialogs as ready radio buttons. Each companion
 * function fills a list of TripFeedback entries, each pairing a string resource with a feedback
 * key. It shuffles that list, then appends an other entry so that entry always comes last. Every
 * entry is turned into a FeedbackRadioButton by createFeedbackRadioButton with a fresh id, so the
 * returned list keeps the shuffled order. The third function gives all its entries the same key,
 * FEEDBACK_TRIP_ENDED_EARLY, and tells them apart by a key-to-true pair.
 */
package com.galsatix.ui

import android.content.Context
import android.view.View
import com.galsatix.R
import com.galsatix.models.TripFeedback

class ReportFeedbackItem {
    companion object {
        /**
         * Options offered when a trip is deleted: four phantom-trip reasons in random order, then
         * FEEDBACK_OTHER, giving five buttons in all.
         */
        fun getShuffledTripFeedbackOptionsOnDelete(
            context: Context
        ): ArrayList<FeedbackRadioButton> {
            val options: ArrayList<TripFeedback> = arrayListOf(
                TripFeedback(
                    R.string.dialog_feedback_phantom_trip_walking,
                    "FEEDBACK_PHANTOM_TRIP_WALKING"
                ),
                TripFeedback(
                    R.string.dialog_feedback_phantom_trip_biking,
                    "FEEDBACK_PHANTOM_TRIP_BIKING"
                ),
                TripFeedback(
                    R.string.dialog_feedback_phantom_trip_passenger,
                    "FEEDBACK_PHANTOM_TRIP_PASSENGER"
                ),
                TripFeedback(
                    R.string.dialog_feedback_phantom_trip_not_moving,
                    "FEEDBACK_PHANTOM_TRIP_NOT_MOVING"
                )
            )
            // Shuffling before the add keeps the other choice out of the random order, so it is
            // always the fifth button.
            options.shuffle()
            options.add(
                TripFeedback(
                    R.string.dialog_give_feedback_other,
                    "FEEDBACK_OTHER"
                )
            )
            val optionsRadioButtons: ArrayList<FeedbackRadioButton> = ArrayList()
            for (option in options) {
                // View.generateViewId gives each button a new id that does not clash with ids
                // generated earlier, so a RadioGroup can tell the buttons apart.
                optionsRadioButtons.add(createFeedbackRadioButton(context, View.generateViewId(), option))
            }
            return optionsRadioButtons
        }

        /**
         * Options for feedback on a kept trip: late start, early end, duplicate and wrong
         * locations, shuffled, then FEEDBACK_OTHER.
         */
        fun getShuffledTripFeedbackOptionsOnFeedback(
            context: Context
        ): ArrayList<FeedbackRadioButton> {
            val options: ArrayList<TripFeedback> = arrayListOf(
                TripFeedback(
                    R.string.dialog_give_feedback_trip_started_late,
                    "FEEDBACK_TRIP_STARTED_LATE"
                ),
                TripFeedback(
                    R.string.dialog_give_feedback_tracked_stopped_incorrectly,
                    "FEEDBACK_TRIP_ENDED_EARLY"
                ),
                TripFeedback(
                    R.string.dialog_give_feedback_duplicate,
                    "FEEDBACK_DUPLICATE_TRIP"
                ),
                TripFeedback(
                    R.string.dialog_feedback_wrong_start_end_addresses,
                    "FEEDBACK_WRONG_LOCATIONS"
                )
            )
            options.shuffle()
            options.add(
                TripFeedback(
                    R.string.dialog_give_feedback_other,
                    "FEEDBACK_OTHER"
                )
            )
            val optionsRadioButtons: ArrayList<FeedbackRadioButton> = ArrayList()
            for (option in options) {
                optionsRadioButtons.add(createFeedbackRadioButton(context, View.generateViewId(), option))
            }
            return optionsRadioButtons
        }

        /**
         * Follow-up options for an early end: road stop, traffic and gas station, shuffled, then
         * an other choice. All four share FEEDBACK_TRIP_ENDED_EARLY and differ only in which
         * EARLY_STOP_ pair is marked true.
         */
        fun getShuffledTrackingEndedIncorrectlyFeedbackOptionsOnFeedback(
            context: Context
        ): java.util.ArrayList<FeedbackRadioButton> {
            val options: ArrayList<TripFeedback> = arrayListOf(
                TripFeedback(
                    R.string.road_stop,
                    "FEEDBACK_TRIP_ENDED_EARLY",
                    "EARLY_STOP_ROAD_STOP" to true
                ),
                TripFeedback(
                    R.string.stopped_in_traffic,
                    "FEEDBACK_TRIP_ENDED_EARLY",
                    "EARLY_STOP_TRAFFIC" to true
                ),
                TripFeedback(
                    R.string.gas_station,
                    "FEEDBACK_TRIP_ENDED_EARLY",
                    "EARLY_STOP_GAS_STATION" to true
                )
            )
            options.shuffle()
            options.add(
                TripFeedback(
                    R.string.dialog_give_feedback_other,
                    "FEEDBACK_TRIP_ENDED_EARLY",
                    "EARLY_STOP_OTHER" to true
                )
            )
            val optionsRadioButtons: java.util.ArrayList<FeedbackRadioButton> = java.util.ArrayList()
            for (option in options) {
                optionsRadioButtons.add(createFeedbackRadioButton(context, View.generateViewId(), option))
            }
            return optionsRadioButtons
        }
    }
}
