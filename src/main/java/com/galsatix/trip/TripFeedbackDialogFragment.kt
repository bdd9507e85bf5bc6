/*
 * Bottom sheet that reads a Trip and two mode flags, shows a shuffled list of feedback radio
 * buttons, and on send or delete logs the chosen option and typed details to CloudEventManager and
 * CloudLogger. After logging, it returns the trip as a fragment result under the feedback or
 * delete key and dismisses itself. Some options swap the list for a detail view (address fields or
 * a sub-list), and back restores a fresh main list. loadFeedbackOptions must run, via
 * onViewCreated, before saveFeedback reads feedbackOptions.
 */
package com.galsatix.trip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import com.galsatix.R
import com.galsatix.databinding.DialogDeleteTripBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.models.Trip
import com.galsatix.ui.FeedbackRadioButton
import com.galsatix.ui.ReportFeedbackItem
import com.galsatix.utils.ext.getBooleanArg
import com.galsatix.utils.ext.getSerializableArg
import com.galsatix.utils.retrofit.RequestManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.json.JSONObject

class TripFeedbackDialogFragment :
        BottomSheetDialogFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * Replaced on every loadFeedbackOptions call, so saveFeedback only sees the buttons currently
     * on screen.
     */
    private lateinit var feedbackOptions: ArrayList<FeedbackRadioButton>

    private var _binding: DialogDeleteTripBinding? = null

    private var trip: Trip? = null

    private var isFeedbackFrom: Boolean = false
    private var isDeleteFrom: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The as? cast leaves trip null when the stored value is missing or not a Trip;
        // onSaveInstanceState writes under the same keys so rotation keeps the values.
        trip = (getSerializableArg(CURRENT_TRIP_KEY,
                savedInstanceState) as? Trip)

        isFeedbackFrom = getBooleanArg(IS_FEEDBACK_FORM_KEY,
                savedInstanceState)

        isDeleteFrom = getBooleanArg(IS_DELETE_FORM_KEY,
                savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = DialogDeleteTripBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(CURRENT_TRIP_KEY,
                this.trip)
        outState.putBoolean(IS_FEEDBACK_FORM_KEY,
                isFeedbackFrom)
        outState.putBoolean(IS_DELETE_FORM_KEY,
                isDeleteFrom)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view,
                savedInstanceState)
        loadFeedbackItems()

        binding.closeImage.setOnClickListener {
            dismiss()
        }

        // The two flags act independently: both true shows both buttons, both false shows neither.
        binding.sendFeedback.visibility = if (isFeedbackFrom) View.VISIBLE else View.GONE
        binding.deleteTrip.visibility = if (isDeleteFrom) View.VISIBLE else View.GONE
        binding.deleteTrip.setOnClickListener {
            // Runs before the result is built so the trip's feedback field, set in saveFeedback,
            // is already on the object placed in the bundle.
            saveFeedback()
            val result = Bundle()
            result.putSerializable(CURRENT_TRIP_KEY, trip)
            setFragmentResult(DELETE_ACTION_KEY, result)

            dismiss()
        }

        binding.sendFeedback.setOnClickListener {
            saveFeedback()
            val result = Bundle()
            result.putSerializable(CURRENT_TRIP_KEY, trip)
            setFragmentResult(FEEDBACK_ACTION_KEY, result)

            dismiss()
        }

        // Undoes the detail view from the option handlers and reloads a newly shuffled list,
        // dropping any earlier selection.
        binding.back.setOnClickListener {
            binding.radioGroup.visibility = View.VISIBLE
            binding.optionLabel.setText(R.string.optional)
            binding.title.setText(R.string.report_an_issue)
            binding.back.visibility = View.GONE
            binding.startAddress.visibility = View.GONE
            binding.endAddress.visibility = View.GONE
            loadFeedbackItems()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here keeps the fragment from holding the destroyed view hierarchy; binding
        // throws after this.
        _binding = null
    }

    override fun getTheme() = R.style.GalsatixBottomSheetStyle

    private fun loadFeedbackItems() {
        // The delete list wins whenever isDeleteFrom is true, even if the feedback flag is also
        // set.
        val feedbackOptions = if (isDeleteFrom) {
            ReportFeedbackItem.getShuffledTripFeedbackOptionsOnDelete(requireContext())
        } else {
            ReportFeedbackItem.getShuffledTripFeedbackOptionsOnFeedback(requireContext())
        }

        loadFeedbackOptions(feedbackOptions)
    }

    private fun saveFeedback() {
        var feedback = ""
        var checkedButton: FeedbackRadioButton? = null
        // Keeps the last checked button found; with none checked, feedback stays empty and
        // checkedButton stays null.
        for (i in feedbackOptions.indices) {
            if (feedbackOptions[i].isChecked) {
                feedback = feedbackOptions[i].feedbackItem.event
                checkedButton = feedbackOptions[i]
            }
        }

        val feedbackDetail = binding.feedbackMoreDetails.text.toString()

        // For example, event X with details "late" gives "X late".
        trip?.feedback = "$feedback $feedbackDetail"

        val eventPayload = JSONObject()

        eventPayload.put("trip id", trip?.tokenId)
        eventPayload.put("FEEDBACK", feedback)
        eventPayload.put("FEEDBACK_DETAILS", feedbackDetail)

        eventPayload.put("START_ADDRESS",
                binding.startAddress.editText?.text?.toString())
        eventPayload.put("END_ADDRESS",
                binding.endAddress.editText?.text?.toString())

        eventPayload.put("Start Method",
                trip?.startMethod)
        eventPayload.put("Stop Method",
                trip?.stopMethod)

        // Added after the fixed keys, so a property with the same name overwrites that value in
        // the JSONObject.
        checkedButton?.feedbackItem?.eventProperties?.forEach {
            eventPayload.put(it.first,
                    it.second)
        }

        CloudEventManager.getInstance()
                .track("Clicked Send Trip Feedback",
                        eventPayload)

        val customAttributes = mutableMapOf<String, Any>("FEEDBACK" to feedback)

        // Write cloud log
        customAttributes += ("FEEDBACK_DETAILS" to feedbackDetail)
        // Embeds the whole trip as a Gson JSON string.
        customAttributes += ("trip" to RequestManager.getGson().toJson(trip))
        // The channel is derived from the delete flag only, so a dialog with both flags set logs
        // FEEDBACK_FROM_DELETE.
        customAttributes += ("channel" to (if (isDeleteFrom) "FEEDBACK_FROM_DELETE" else "FEEDBACK"))

        // Address entries are added only when the text field's edit text exists; mapValues below
        // turns the Editable into a String.
        binding.startAddress.editText?.text?.let {
            customAttributes += ("START_ADDRESS" to it)
        }
        binding.endAddress.editText?.text?.let {
            customAttributes += ("END_ADDRESS" to it)
        }

        CloudLogger.getInstance()
                .forceLog("FEEDBACK=$feedback",
                        customAttributes.mapValues { it.value.toString() })
    }

    private fun loadFeedbackOptions(feedbackOptions: ArrayList<FeedbackRadioButton>) {
        // Clearing first lets the sub-list reload replace the buttons instead of stacking new ones
        // under the old ones.
        binding.radioGroup.removeAllViews()
        this.feedbackOptions = feedbackOptions
        feedbackOptions.forEachIndexed { index, feedbackRadioButton ->
            binding.radioGroup.addView(feedbackRadioButton)
            // This option switches to the address fields rather than a new list; back reverses it.
            if (feedbackRadioButton.feedbackItem.event == "FEEDBACK_WRONG_LOCATIONS") {
                feedbackRadioButton.setOnClickListener {
                    binding.radioGroup.visibility = View.GONE
                    binding.optionLabel.setText(R.string.dialog_feedback_tell_us_more)
                    binding.title.text = feedbackRadioButton.text
                    binding.back.visibility = View.VISIBLE
                    binding.startAddress.visibility = View.VISIBLE
                    binding.endAddress.visibility = View.VISIBLE
                }
            }

            // The empty-properties check keeps this handler off items that already carry
            // properties. Reloading makes the sub-list the new feedbackOptions, so saveFeedback
            // records the sub-list choice rather than this one.
            if (feedbackOptions[index].feedbackItem.event == "FEEDBACK_TRIP_ENDED_EARLY" &&
                    feedbackOptions[index].feedbackItem.eventProperties.isEmpty()) {
                feedbackRadioButton.setOnClickListener {
                    binding.optionLabel.setText(R.string.dialog_feedback_tell_us_more)
                    binding.title.text = getString(R.string.where_were_you_when_trip_ended)
                    binding.back.visibility = View.VISIBLE

                    loadFeedbackOptions(ReportFeedbackItem.getShuffledTrackingEndedIncorrectlyFeedbackOptionsOnFeedback(requireContext()))

                }
            }
        }
    }

    companion object {
        const val CURRENT_TRIP_KEY = "current_trip_key"
        const val IS_FEEDBACK_FORM_KEY = "feedback_form_key"
        const val IS_DELETE_FORM_KEY = "delete_form_key"

        const val FEEDBACK_ACTION_KEY = "feedback_action_key"
        const val DELETE_ACTION_KEY = "delete_action_key"

        /**
         * Stores the arguments under the same keys onCreate reads.
         */
        fun newInstance(
                trip: Trip,
                feedbackFrom: Boolean,
                deleteForm: Boolean
        ): TripFeedbackDialogFragment {
            val fragment = TripFeedbackDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(CURRENT_TRIP_KEY,
                        trip)
                putBoolean(IS_FEEDBACK_FORM_KEY,
                        feedbackFrom)

                putBoolean(IS_DELETE_FORM_KEY,
                        deleteForm)
            }
            return fragment
        }
    }
}
