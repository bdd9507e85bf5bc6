/*
 * A bottom sheet collects one or more missed trips, each with a date, start time and end time, and
 * reports them. The fragment sizes the sheet, seeds the list with one entry at the current time
 * and hands it to an inner adapter that shows one row per entry plus a trailing footer for adding
 * another. Pickers in each row change the entry objects in place and redraw the list. On send, the
 * fragment tries to upload the local log file, and on success or failure alike it formats the
 * entries as a text block and tracks it, with the log URL or null.
 */
package com.galsatix.trip

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.DialogMissedTripBinding
import com.galsatix.databinding.DialogMissedTripItemBinding
import com.galsatix.databinding.DialogMissedTripItemFooterBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.CloudLogger
import com.galsatix.manager.RemoteApi
import com.galsatix.models.TripMissedFeedback
import com.galsatix.utils.toCalendar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.functions.Consumer
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class TripMissedFeedbackDialogFragment : BottomSheetDialogFragment() {

    private var _binding: DialogMissedTripBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var adapter: MissedTripAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogMissedTripBinding.inflate(layoutInflater)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        val displayMetrics: DisplayMetrics = resources.displayMetrics
        // Caps the sheet at 80% of screen height, e.g. a 2400 px tall screen gives 1920 px.
        val maxHeight = (displayMetrics.heightPixels * 0.8).toInt()

        dialog?.let {
            // The sheet container is looked up only once the dialog is shown, since it is found
            // through the dialog's views.
            it.setOnShowListener {
                val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.layoutParams?.height = maxHeight

                // Throws if the container is not found. Setting peek height to the full height,
                // collapsing and turning off dragging keeps the sheet fixed at maxHeight.
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.peekHeight = bottomSheet.layoutParams.height
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                behavior.isDraggable = false
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val date = Calendar.getInstance().time
        // The list always starts with one entry dated now, so the user never opens an empty form.
        val initialList = arrayListOf(TripMissedFeedback(date))
        adapter = MissedTripAdapter(initialList)
        binding.recyclerView.adapter = adapter

        setupButtons()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setupButtons() {
        binding.closeImage.setOnClickListener {
            dismiss()
        }
        binding.sendFeedback.setOnClickListener {
            // The upload runs asynchronously; the dialog closes at once and the report is tracked
            // later from the upload callbacks.
            addMissingTripFeedback()
            dismiss()
        }
    }

    override fun getTheme(): Int {
        return R.style.GalsatixBottomSheetStyle
    }

    private fun addMissingTripFeedback() {
        sendLogsToServer({ url ->
            uploadLogWithUrl(url)
        }, {
            uploadLogWithUrl(null)
        })
    }

    private fun uploadLogWithUrl(url: String? = null) {
        // Each entry becomes a brace block joined by a comma and newline inside square brackets;
        // two entries give "[", block, ",", block, "]" across lines. The date is formatted in the
        // English locale, the times in the default locale.
        val missedCounter = adapter.itemList.joinToString(",\n", prefix = "[\n", postfix = "\n]") {
            """{
        |  "date": ${DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH).format(it.date.time)},
        |  "start time": ${DateFormat.getTimeInstance(DateFormat.SHORT).format(it.date.time)},
        |  "end time": ${DateFormat.getTimeInstance(DateFormat.SHORT).format(it.endDate.time)}
        |}""".trimMargin()
        }
        // LOG_URL is null when the upload failed, returned no body URL or there was no log file.
        CloudEventManager.getInstance().track(
            "FEEDBACK_MISSING_TRIP",
            "FEEDBACK_MISSING_TRIP_COUNT" to adapter.itemList.size.toString(),
            "FEEDBACK_MISSING_TRIP_COUNTER" to missedCounter,
            "LOG_URL" to url
        )
        CloudLogger.getInstance()
            .forceLog("FEEDBACK_MISSING_TRIP - FEEDBACK_MISSING_TRIP_COUNT=${adapter.itemList.size} FEEDBACK_MISSING_TRIP_COUNTER=$missedCounter")
        dismiss()
    }

    /**
     * Exactly one of the two callbacks runs per call: onSuccess after a successful response,
     * onError on an unsuccessful response, a thrown error, or a missing file.
     */
    private fun sendLogsToServer(onSuccess: (url: String?) -> Unit, onError: () -> Unit) {
        val file = CloudLogger.getLogFile()
        if (file.exists()) {
            val requestFile =
                file.asRequestBody("text/plain".toMediaTypeOrNull())
            val multipartBody = MultipartBody.Part.createFormData(
                "file",
                "system_log.txt",
                requestFile
            )
            RemoteApi.getInstance().uploadLogs(multipartBody, Consumer { response ->
                if (response.isSuccessful) {
                    CloudEventManager.getInstance().track("Successfully uploaded system logs")
                    // A successful response can still have a null body or URL, so onSuccess may
                    // receive null.
                    onSuccess(response.body()?.url)
                } else {
                    CloudEventManager.getInstance().track("Failed to upload system logs")
                    onError()
                }
            }, Consumer { error ->
                CloudEventManager.getInstance().track("Failed to upload system logs")
                onError()
            })
        } else {
            // No log file to attach; still report the feedback
            onError()
        }
    }

    /**
     * Positions 0 to itemList.size - 1 are entries and position itemList.size is the footer; the
     * row pickers and addItem change this list directly.
     */
    inner class MissedTripAdapter(var itemList: ArrayList<TripMissedFeedback>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var VIEW_TYPE_ITEM = 0
        private val VIEW_TYPE_FOOTER = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            return if (viewType == VIEW_TYPE_FOOTER) {
                val binding = DialogMissedTripItemFooterBinding.inflate(inflater, parent, false)
                TripFeedbackFooterVH(binding)
            } else {
                val binding = DialogMissedTripItemBinding.inflate(inflater, parent, false)
                TripFeedbackVH(binding)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
                (holder as TripFeedbackFooterVH).bind()
            } else {
                val item = itemList[position]
                (holder as TripFeedbackVH).bind(item, position)
            }
        }

        /**
         * One extra row for the footer, so an empty list still shows the footer alone.
         */
        override fun getItemCount(): Int = itemList.size + 1


        /**
         * The last position is the footer, e.g. with 2 entries itemCount is 3 and position 2 is
         * the footer.
         */
        override fun getItemViewType(position: Int): Int = if (position == itemCount - 1) {
            VIEW_TYPE_FOOTER
        } else {
            VIEW_TYPE_ITEM
        }


        inner class TripFeedbackFooterVH(private val binding: DialogMissedTripItemFooterBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind() {
                binding.addAnotherTrip.setOnClickListener {
                    val date = Calendar.getInstance().time
                    // Appends a new entry dated now; addItem redraws so the footer moves down
                    // below it.
                    addItem(TripMissedFeedback(date))
                }
            }
        }

        inner class TripFeedbackVH(private val binding: DialogMissedTripItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(item: TripMissedFeedback, position: Int) {
                // Rows are labelled from 1, so position 0 shows as trip 1.
                binding.tripName.text = getString(R.string.trip) + " " + (position + 1)
                binding.date.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(item.date.time)
                binding.startEndTimeBox.setStartTime(DateFormat.getTimeInstance(DateFormat.SHORT).format(item.date.time))
                binding.startEndTimeBox.setEndTime(DateFormat.getTimeInstance(DateFormat.SHORT).format(item.endDate.time))
                binding.date.setOnClickListener {
                    val calendar = item.date.toCalendar()

                    // Initialize DatePickerDialog
                    val datePickerDialog = DatePickerDialog(
                        requireContext(),
                        null,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                    )

                    // Set max date to today to disable future dates
                    datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
                    // The dialog is built with a null date listener, so this positive button reads
                    // the picker's year, month and day itself.
                    datePickerDialog.setButton(
                        DatePickerDialog.BUTTON_POSITIVE,
                        getString(R.string.ok)
                    ) { _, _ ->
                        val datePicker = datePickerDialog.datePicker
                        // Starting from the entry's own date keeps its time of day; only year,
                        // month and day are replaced, and endDate is left unchanged.
                        val selectedCal = item.date.toCalendar()
                        selectedCal.set(
                            datePicker.year,
                            datePicker.month,
                            datePicker.dayOfMonth
                        )
                        item.date = selectedCal.time
                        // A full redraw rebinds every row so the new date and times show.
                        notifyDataSetChanged()
                    }
                    datePickerDialog.show()
                }
                binding.startEndTimeBox.setEndTimeClickListener {
                    showTimePicker(item, false)
                }
                binding.startEndTimeBox.setStartTimeClickListener {
                    showTimePicker(item, true)
                }
            }

            private fun showTimePicker(item: TripMissedFeedback, isStart: Boolean) {
                // The picker opens at the hour and minute of whichever field is edited; only hour
                // and minute are set afterwards, so that field's date part stays as it was.
                val calendar = if (isStart) item.date.toCalendar() else item.endDate.toCalendar()

                val timePickerDialog = TimePickerDialog(
                    requireContext(),
                    { view, hourOfDay, minute ->
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        calendar.set(Calendar.MINUTE, minute)
                        if (isStart)
                            // Start time edits change date, end time edits change endDate; e.g.
                            // choosing 14:30 for the start sets date's hour to 14 and minute to
                            // 30.
                            item.date = calendar.time
                        else
                            item.endDate = calendar.time
                        notifyDataSetChanged()
                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    false // 24-hour view false
                )
                timePickerDialog.show()
            }
        }

        /**
         * Changes the same list the fragment reads when sending, so added entries are included in
         * the report.
         */
        fun addItem(item: TripMissedFeedback) {
            itemList.add(item)
            notifyDataSetChanged()
        }
    }
}
