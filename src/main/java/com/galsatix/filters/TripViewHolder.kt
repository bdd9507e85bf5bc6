/*
 * Binds one Trip into a card inside a RecyclerView, showing its addresses, times, distance,
 * purpose label, deduction, a map image, a note editor, report status and a vehicle grid. bind
 * attaches the callbacks and fills the text fields, then hands off to setupViews. setupViews
 * repeats most of that text work, loads the map image, wires the map, vehicles, notes and report
 * icons that switch between panels, and applies or clears the locked state. currentTrip holds the
 * last bound trip, and the note listeners read it when they fire, so edits always land on the trip
 * the row now shows. Listeners are detached before state is restored so that rebinding a recycled
 * row does not fire callbacks for the previous trip.
 */
package com.galsatix.filters

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.galsatix.R
import com.galsatix.databinding.ViewHolderTripBinding
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.SnapshotsManager
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.ui.fragments.reports.ReportsFragment
import com.galsatix.ui.view.BaseViewHolder
import com.galsatix.utils.DelayedTextWatcher
import com.galsatix.utils.MapboxHelper
import com.galsatix.utils.TimeHelper
import com.galsatix.utils.getDeductionOrEmpty
import com.galsatix.utils.UIHelper
import com.galsatix.vehicle.VehiclesGridAdapter
import timber.log.Timber

/**
 * Every view lookup uses !!, so building a holder throws if the inflated layout lacks any of these
 * ids.
 */
class TripViewHolder(val binding: ViewHolderTripBinding) : BaseViewHolder<Item>(binding.root) {


    private val newCardContainer: View = binding.root.findViewById(R.id.new_card_container)!!
    private val addressesAndTimeContainer: View = binding.root.findViewById(R.id.addresses_and_times_container)!!
    private val tripMapContainer: View = binding.root.findViewById(R.id.iv_trip_map_container)!!
    private val tripMap: ImageView = binding.root.findViewById(R.id.iv_trip_map)!!
    private val startAddress: TextView = binding.root.findViewById(R.id.tv_start_address)!!
    private val endAddress: TextView = binding.root.findViewById(R.id.tv_end_address)!!
    private val startHour: TextView = binding.root.findViewById(R.id.tv_start_time)!!
    private val endHour: TextView = binding.root.findViewById(R.id.tv_end_time)!!
    internal val tripDistance: TextView = binding.root.findViewById(R.id.cv_tv_trip_distance)!!
    internal val tripDistanceUnit: TextView = binding.root.findViewById(R.id.cv_tv_trip_distance_unit)!!
    private val tripDeduction: TextView = binding.root.findViewById(R.id.cv_tv_trip_deduction)!!
    internal val feedback: ImageView = binding.root.findViewById(R.id.feedback)!!
    internal val unmerge: ImageView = binding.root.findViewById(R.id.unmerge)!!
    private val map: ImageView = binding.root.findViewById(R.id.iv_map)!!
    private val bottomBar: View = binding.root.findViewById(R.id.bottom_bar)!!
    private val vehicleImage: ImageView = binding.root.findViewById(R.id.iv_vehicle)!!
    private val vehiclesContainer: View = binding.root.findViewById(R.id.vehicles_container)!!
    private val vehicles: RecyclerView = binding.root.findViewById(R.id.vehicles)!!
    private val dateTitle: TextView = binding.root.findViewById(R.id.dateTitleTextView)!!
    /**
     * Set on each bind. The note watchers and the focus listener read this field when they fire
     * rather than capturing a trip, so after recycling they act on the newly bound trip.
     */
    private var currentTrip: Trip? = null

    private val purpose: TextView = binding.root.findViewById(R.id.purpose)!!
    private val btnPurpose: FrameLayout = binding.root.findViewById(R.id.btn_purpose)!!

    internal val delete: ImageView = binding.root.findViewById(R.id.iv_delete)!!
    private val noteImage: ImageView = binding.root.findViewById(R.id.iv_note)!!
    private val report: ImageView = binding.root.findViewById(R.id.iv_report)!!
    internal val tagImage: ImageView = binding.root.findViewById(R.id.iv_tag)!!

    private val noteContainer: View = binding.root.findViewById(R.id.note_container)!!
    internal val reportContainer: View = binding.root.findViewById(R.id.report_container)!!
    private val reportName: TextView = binding.root.findViewById(R.id.report_name)!!
    private val reportStatus: TextView = binding.root.findViewById(R.id.report_status)!!

    private val checkBox: CheckBox = binding.root.findViewById(R.id.checkbox)!!
    /**
     * Set from outside before bind. It is read both while binding, for checkbox visibility, and at
     * click time. Changing it without rebinding therefore changes what a tap does but not whether
     * the checkbox shows.
     */
    var shouldShowCheckboxContainer = false
    private val note: EditText = binding.root.findViewById(R.id.et_note)!!
    /**
     * Replaced on every bind. The delayed watcher is created once per holder and always calls
     * whichever callback was stored last.
     */
    private var onItemNotesChanged: ((Pair<Trip, Int>) -> Unit)? = null

    // Reports note edits of the current trip after typing pauses
    private val notesDelayedWatcher = DelayedTextWatcher {
        // The position is read when the delayed callback fires, not taken from bind's argument, so
        // it follows any moves that happen after binding.
        currentTrip?.let { trip -> onItemNotesChanged?.invoke(Pair(trip, absoluteAdapterPosition)) }
    }

    fun bind(
        trip: Trip,
        position: Int,
        onItemSelected: ((Pair<Item, Int>) -> Unit)?,
        onItemClicked: ((Pair<Item, Int>) -> Unit)?,
        onTripPurposeClicked: ((Pair<Trip, Int>) -> Unit)?,
        onItemNotesChanged: ((Pair<Trip, Int>) -> Unit)?,
    ) {
        this.onItemNotesChanged = onItemNotesChanged
        currentTrip = trip
        val context = binding.root.context
        // Falls back from incomeSource to purpose to the unclassified string. For example,
        // incomeSource null and purpose "Business" gives "Business". The result is null only when
        // both fields and the context are null, and then the block below is skipped.
        var purpose = trip.incomeSource ?: trip.purpose ?: context?.getString(R.string.str_unclassified)

        purpose?.let {
            if (it.isNotEmpty()) {
                val color = UIHelper.getPurposeColor(context, it)
                val bgResourceId = UIHelper.getPurposeBackgroundId(context, it)
                // A color of 0 means no mapping exists. In that case the text color and background
                // are left as they already were.
                if (color != 0) {
                    this.purpose.setTextColor(color)
                    this.purpose.setBackgroundResource(bgResourceId)
                    this.tripDeduction.setTextColor(color)
                }
                // This is the raw purpose. setPurposeAndDeductionText later replaces it with the
                // display label.
                this.purpose.text = it
            }
        }
        btnPurpose.setOnClickListener {
            // The position is captured at bind time, unlike the notes callback, which reads the
            // live adapter position.
            onTripPurposeClicked?.invoke(Pair(trip, position))
        }

        this.tripDeduction.text = trip.getDeductionOrEmpty(context)

        dateTitle.text = trip.dateFormattedDow

        startHour.text = TimeHelper.dateTo12TimeFormat(trip.startedAt)
        endHour.text = TimeHelper.dateTo12TimeFormat(trip.endedAt)

        if (trip.from?.isNotEmpty() == true) {
            this.startAddress.text = trip.from
        } else {
            this.startAddress.setText(R.string.no_address_entered)
        }

        if (trip.to?.isNotEmpty() == true) {
            this.endAddress.text = trip.to
        } else {
            this.endAddress.setText(R.string.no_address_entered)
        }

        tripDistance.text = UIHelper.getDistanceString(context, trip.miles)
        tripDistanceUnit.text = UIHelper.getDistanceUnit(context)

        // Both listeners are removed before isChecked is restored. Otherwise setting the checkbox
        // for the new trip would fire the listener still bound to the previous one.
        checkBox.setOnCheckedChangeListener(null)
        binding.root.setOnClickListener(null)

        checkBox.isChecked = trip.isSelected
        checkBox.visibility = if (shouldShowCheckboxContainer) View.VISIBLE else View.GONE

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (trip.isSelected != isChecked) {
                trip.isSelected = isChecked
                onItemSelected?.invoke(Pair(trip, position))
            }
        }

        binding.root.setOnClickListener {
            // In selection mode a tap toggles selection. Otherwise it opens the item through
            // onItemClicked.
            if (shouldShowCheckboxContainer) {
                trip.isSelected = !trip.isSelected
                checkBox.isChecked = trip.isSelected
                onItemSelected?.invoke(Pair(trip, position))
            } else {
                onItemClicked?.invoke(Pair(trip, position))
            }
        }


        // A known start place overrides the plain from text. The place name is rendered through an
        // HTML format string, together with its address when getAddress(true) returns one.
        trip.startPlace?.let { place ->
            val startPlaceAddress = place.getAddress(true)
            if (!startPlaceAddress.isNullOrEmpty()) {
                startAddress.text = HtmlCompat.fromHtml(context.getString(R.string.team_place_address_format, place.name, startPlaceAddress), 0)
            } else {
                startAddress.text = HtmlCompat.fromHtml(context.getString(R.string.team_place_format, place.name), 0)
            }
        }

        trip.endPlace?.let { place ->
            val endPlaceAddress = place.getAddress(true)
            if (!endPlaceAddress.isNullOrEmpty()) {
                endAddress.text = HtmlCompat.fromHtml(context.getString(R.string.team_place_address_format, place.name, endPlaceAddress), 0)
            } else {
                endAddress.text = HtmlCompat.fromHtml(context.getString(R.string.team_place_format, place.name), 0)
            }
        }

        // setupViews rewrites the date, times, addresses and distance set above. It also replaces
        // the purpose text with the display label.
        setupViews(trip, position)
    }

    /**
     * bind does not call this, so the caller must invoke it separately. Each call builds a new
     * three-column vertical staggered grid and a new adapter. Vehicle updates are forwarded with
     * the trip the adapter reports and the position passed in here.
     */
    fun setupVehiclesRecyclerView(trip: Trip, position: Int, onVehicleUpdated: ((Pair<Trip, Int>) -> Unit)?) {
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        vehicles.setHasFixedSize(true)
        vehicles.layoutManager = staggeredGridLayoutManager
        val vehiclesGridAdapter = VehiclesGridAdapter(itemView.context, trip)
        vehiclesGridAdapter.onVehicleUpdated = {
            onVehicleUpdated?.invoke(Pair(it.first, position))
        }
        vehicles.adapter = vehiclesGridAdapter
    }

    private fun setupViews(trip: Trip, position: Int) {

        val context = itemView.context

        setPurposeAndDeductionText(context, trip, position)

        dateTitle.text = trip.dateFormattedDow

        startHour.text = TimeHelper.dateTo12TimeFormat(trip.startedAt)
        endHour.text = TimeHelper.dateTo12TimeFormat(trip.endedAt)

        if (trip.from?.isNotEmpty() == true) {
            this.startAddress.text = trip.from
        } else {
            this.startAddress.setText(R.string.no_address_entered)
        }

        if (trip.to?.isNotEmpty() == true) {
            this.endAddress.text = trip.to
        } else {
            this.endAddress.setText(R.string.no_address_entered)
        }

        tripDistance.text = UIHelper.getDistanceString(context, trip.miles)
        tripDistanceUnit.text = UIHelper.getDistanceUnit(context)

        trip.startPlace?.let { place ->
            val startPlaceAddress = place.getAddress(true)
            if (!startPlaceAddress.isNullOrEmpty()) {
                startAddress.text = HtmlCompat.fromHtml(context.getString(R.string.team_place_address_format, place.name, startPlaceAddress), 0)
            } else {
                startAddress.text = HtmlCompat.fromHtml(context.getString(R.string.team_place_format, place.name), 0)
            }
        }

        trip.endPlace?.let { place ->
            val endPlaceAddress = place.getAddress(true)
            if (!endPlaceAddress.isNullOrEmpty()) {
                endAddress.text = HtmlCompat.fromHtml(context.getString(R.string.team_place_address_format, place.name, endPlaceAddress), 0)
            } else {
                endAddress.text = HtmlCompat.fromHtml(context.getString(R.string.team_place_format, place.name), 0)
            }
        }

        // Three cases follow: a cached snapshot bitmap, a trip with a known snapshot error, or a
        // snapshot that still has to be generated.
        var bitmap = SnapshotsManager.getInstance().getTripMap(trip)

        if (bitmap == null) {
            if (trip.hasSnapshotError) {
                // The image is cleared first because setupTripMapFromMapboxLink returns early
                // whenever tripMap already has a drawable. A recycled image would otherwise block
                // the URL load.
                tripMap.setImageBitmap(null)
                setupTripMapFromMapboxLink(trip)
            } else {
                tripMap.setImageBitmap(null)
                // Generation is asynchronous. When it finishes, the adapter is notified for this
                // holder's current position, with the bitmap passed as the change payload.
                SnapshotsManager.getInstance().process(trip, { bitmap ->
                    bindingAdapter?.notifyItemChanged(bindingAdapterPosition, bitmap)
                }, null, bindingAdapterPosition)
            }
        } else {
            // The shimmer stays visible until glideListener hides it on success or failure.
            binding.shimmerViewContainer.visibility = View.VISIBLE
            Glide.with(context)
                .load(bitmap)
                .thumbnail(Glide.with(context).load(bitmap))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .listener(glideListener)
                .into(tripMap)
        }

        // The unmerge icon shows only for trips marked as parentTrip.
        unmerge.visibility = if (trip.parentTrip) View.VISIBLE else View.GONE

        map.isSelected = true

        // Only one plain watcher is kept on the EditText at a time. The delayed watcher is also
        // detached before setText, so loading the new trip's notes does not report a notes change.
        textWatcher?.let { note.removeTextChangedListener(it) }
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }
            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }
            override fun afterTextChanged(s: Editable) {
                // Every keystroke is copied into the trip immediately. The delayed watcher only
                // reports the change after typing pauses.
                currentTrip?.notes = s.toString()
            }
        }
        note.removeTextChangedListener(notesDelayedWatcher)
        note.setText(trip.notes)
        note.addTextChangedListener(textWatcher)


        // Each icon click selects its own icon, shows its panel and hides the others. The map tab
        // also brings back the addresses and times block.
        this.map.setOnClickListener { _ ->
            map.isSelected = true
            noteImage.isSelected = false
            report.isSelected = false
            vehicleImage.isSelected = false
            tagImage.isSelected = false
            reportContainer.visibility = View.GONE

            tripMapContainer.visibility = View.VISIBLE
            vehiclesContainer.visibility = View.GONE
            noteContainer.visibility = View.GONE
            addressesAndTimeContainer.visibility = View.VISIBLE
        }

        vehicleImage.setOnClickListener { _ ->
            map.isSelected = false
            vehicleImage.isSelected = true
            noteImage.isSelected = false
            report.isSelected = false
            reportContainer.visibility = View.GONE

            tripMapContainer.visibility = View.GONE
            vehiclesContainer.visibility = View.VISIBLE
            noteContainer.visibility = View.GONE
            addressesAndTimeContainer.visibility = View.GONE
        }

        this.noteImage.setOnClickListener { _ ->
            map.isSelected = false
            noteImage.isSelected = true
            report.isSelected = false
            tagImage.isSelected = false
            vehicleImage.isSelected = false
            reportContainer.visibility = View.GONE

            tripMapContainer.visibility = View.GONE
            vehiclesContainer.visibility = View.GONE
            noteContainer.visibility = View.VISIBLE

            // INVISIBLE keeps the block's space, so the card does not change height while the note
            // panel is shown. The vehicles tab uses GONE instead.
            addressesAndTimeContainer.visibility = View.INVISIBLE
        }

        val onItemLockClick = View.OnClickListener {
            showItemLockedDialog(itemView.context, R.string.trip, trip)
        }

        // isLocked is nullable, and null counts as unlocked.
        if (trip.isLocked == true) {
            this.delete.setImageResource(R.drawable.ic_item_lock)
            this.delete.setOnClickListener(onItemLockClick)
            note.isEnabled = false
            // On a locked trip, taps on the panels and on the checkbox open the locked dialog
            // instead of acting.
            noteContainer.setOnClickListener(onItemLockClick)
            vehiclesContainer.setOnClickListener(onItemLockClick)
            addressesAndTimeContainer.setOnClickListener(onItemLockClick)
            reportContainer.setOnClickListener(onItemLockClick)
            checkBox.setOnClickListener(onItemLockClick)
        } else {
            note.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Gaining focus stores the notes as they were before editing into oldNotes.
                    currentTrip?.oldNotes = currentTrip?.notes
                }
            }
            // The plain watcher is attached at this point, so this setText also writes the notes
            // back into currentTrip. For example, null notes become "" here.
            note.setText(if (trip.notes != null) trip.notes else "")
            // A recycled holder may have shown a locked trip, so its lock state is undone.
            this.delete.setImageResource(R.drawable.ic_delete)
            note.isEnabled = true
            noteContainer.setOnClickListener(null)
            noteContainer.isClickable = false
            vehiclesContainer.setOnClickListener(null)
            vehiclesContainer.isClickable = false
            addressesAndTimeContainer.setOnClickListener(null)
            addressesAndTimeContainer.isClickable = false
            checkBox.setOnClickListener(null)
        }

        // The delayed watcher is added after both setText calls, so it reports only edits made by
        // the user.
        note.addTextChangedListener(notesDelayedWatcher)

        // Every bind ends on the map panel, whichever tab the recycled row showed before.
        this.map.performClick()
    }

    /**
     * Can be called on its own to refresh the purpose label, tag icon, report tab and deduction
     * without a full bind. The context!! below throws if context is null while incomeSource or
     * purpose is non-empty.
     */
    fun setPurposeAndDeductionText(context: Context?, trip: Trip, position: Int) {
        Timber.d("setPurposeAndDeductionText")

        var purpose = trip.incomeSource ?: trip.purpose ?: context?.getString(R.string.str_unclassified)

        if (!purpose.isNullOrEmpty()) {
            val color = UIHelper.getPurposeColor(context, purpose)
            val bgResourceId = UIHelper.getPurposeBackgroundId(context, purpose)
            if (color != 0) {
                this.purpose.setTextColor(color)
                this.purpose.setBackgroundResource(bgResourceId)
                this.tripDeduction.setTextColor(color)
            }
            this.purpose.text = UIHelper.getDisplayPurposeLabel(context!!, purpose)
        }

        // The tag icon shows only when the trip has at least one tag.
        if (!trip.tags.isNullOrEmpty()) {
            tagImage.visibility = View.VISIBLE
        } else {
            tagImage.visibility = View.GONE
        }

        // The report icon and its click handler exist only for trips that carry a report.
        if (trip.report == null) {
            report.visibility = View.GONE
        } else {
            report.visibility = View.VISIBLE
            report.setOnClickListener {
                map.isSelected = false
                noteImage.isSelected = false
                report.isSelected = true
                vehicleImage.isSelected = false

                tripMapContainer.visibility = View.GONE
                vehiclesContainer.visibility = View.GONE
                noteContainer.visibility = View.GONE

                reportContainer.visibility = View.VISIBLE
                addressesAndTimeContainer.visibility = View.INVISIBLE
            }

            trip.report?.let {
                // A missing or empty report name falls back to the report id.
                if (it.name.isNullOrEmpty()) {
                    reportName.text = it.id
                } else {
                    reportName.text = it.name
                }
                // Any compound drawables are removed from the report name.
                reportName.setCompoundDrawables(null, null, null, null)
                reportStatus.text = it.status
                // Colors the status label from the report's own status colors.
                ReportsFragment.applyColor(context?.resources, it.statusColor, it.statusTextColor, reportStatus)
            }

        }

        this.tripDeduction.text = trip.getDeductionOrEmpty(context)
        Timber.d("onTripSwiped setPurposeAndDeductionText %d %s", position, purpose)
    }

    /**
     * Loads the map from a Mapbox URL. The snapped URL is preferred over mapboxUrl, and blank or
     * whitespace-only URLs are skipped. If neither URL is usable, the map stays empty and the
     * shimmer is not shown.
     */
    private fun setupTripMapFromMapboxLink(trip: Trip) {

        var context = newCardContainer.context

        if (tripMap.drawable != null)
            return

        if (trip.snappedMapboxImageUrl != null && trip.snappedMapboxImageUrl!!.trim().isNotEmpty()) {
            binding.shimmerViewContainer.visibility = View.VISIBLE
            // Passes tripMap's current size. Before layout, a view's width and height are 0.
            MapboxHelper.updateMapBoxSizeIfNeeded(tripMap.width, tripMap.height)
            Glide.with(context)
                .load(trip.snappedMapboxImageUrl)
                .listener(glideListener)
                .into(tripMap)
        } else if (trip.mapboxUrl != null && trip.mapboxUrl!!.trim().isNotEmpty()) {
            binding.shimmerViewContainer.visibility = View.VISIBLE
            MapboxHelper.updateMapBoxSizeIfNeeded(tripMap.width, tripMap.height)
            Glide.with(context)
                .load(trip.mapboxUrl)
                .listener(glideListener)
                .into(tripMap)
        }
    }

    // Hides the shimmer placeholder once the map image has loaded or failed
    private val glideListener: RequestListener<Drawable> = object : RequestListener<Drawable> {
        // Returning false lets Glide put the drawable into the target itself. The same applies to
        // onLoadFailed.
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            binding.shimmerViewContainer.visibility = View.GONE
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            binding.shimmerViewContainer.visibility = View.GONE
            return false
        }
    }

    /**
     * With a null context it does nothing. An analytics event is sent only when the trip has a
     * report, and the locked dialog is shown either way.
     */
    private fun showItemLockedDialog(context: Context?, itemName: Int, trip: Trip) {
        if (context == null) return

        if (trip.report != null) {
            CloudEventManager.getInstance().track("Clicked Got it on Item not editable modal",
                "item_type" to context.getString(itemName),
                "report_id" to trip.report!!.tokenId,
                "report_identifier" to trip.report!!.id,
                "report_status" to trip.report!!.status,
                "report_name" to trip.report!!.name,
                "report_total" to trip.report!!.amount,
                "mileage_total" to trip.report!!.mileageTotal,
                "expense_total" to trip.report!!.expenseTotal,
                "date_range" to trip.report!!.dateRange)
        }

        UIHelper.showItemLockedDialog(context, itemName)
    }


    companion object {
        fun create(parent: ViewGroup): TripViewHolder {
            // Inflates with attachToParent false, because RecyclerView attaches item views itself.
            val binding = ViewHolderTripBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TripViewHolder(binding)
        }
    }
}
