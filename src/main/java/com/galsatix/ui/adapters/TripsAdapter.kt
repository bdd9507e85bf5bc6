/*
 * Binds trips to cards in a RecyclerView and shows a loading row for null entries. Each card shows
 * times, addresses or team places, distance, purpose with deduction colour and a selection
 * checkbox. With the button bar on, a card also shows a map snapshot and tabs that swap between
 * map, vehicle grid, note and report panels. User actions leave through the nullable lambdas and
 * the listener, mostly as the trip paired with the row position from bind time, while note edits
 * are written straight onto the Trip. Map bitmaps come from SnapshotsManager: a missing one is
 * requested and the row is refreshed with notifyItemChanged once it arrives, while Trip payloads
 * redo only the purpose, tag, report and deduction parts.
 */
package com.galsatix.ui.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import butterknife.BindView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.galsatix.R
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.SnapshotsManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.Trip
import com.galsatix.ui.fragments.reports.ReportsFragment
import com.galsatix.ui.view.ItemViewHolder
import com.galsatix.utils.HowToSwipeHelper
import com.galsatix.utils.MapboxHelper
import com.galsatix.utils.TimeHelper
import com.galsatix.utils.getDeductionOrEmpty
import com.galsatix.utils.UIHelper
import com.galsatix.vehicle.VehiclesGridAdapter
import timber.log.Timber

/**
 * The mutable trips list is handed to the base adapter. showButtonBar picks between the full card
 * with tabs and the compact card, whose map, vehicle and note panels are hidden.
 */
class TripsAdapter(
    var trips: ArrayList<Trip>,
    val showButtonBar: Boolean = true
) :
    BaseListAdapter<Trip, RecyclerView.ViewHolder>(trips) {

    /**
     * The report screen's form: with callbacks off a row is the compact card, without the button
     * bar whose map, vehicle, note, tag and report buttons raise this adapter's callbacks.
     */
    constructor(trips: MutableList<Trip>, callbacksEnabled: Boolean) : this(ArrayList(trips), callbacksEnabled)

    /**
     * Each callback gets the trip paired with the position the row had when it was bound. A
     * callback left null makes its button do nothing.
     */
    var onItemUnmerged: ((Pair<Trip, Int>) -> Unit)? = null
    var onVehicleUpdated: ((Pair<Trip, Int>) -> Unit)? = null
    var onFeedback: ((Pair<Trip, Int>) -> Unit)? = null
    /**
     * Receives the first row's distance view and tag-icon taps. Calls are skipped while it is
     * null.
     */
    var listener: TripsAdapterListener? = null

    /**
     * Card holder whose annotated views are bound from view_holder_trip. Other views it uses, such
     * as checkBox, note, noteImage and the report widgets, are not declared in this class.
     */
    inner class ViewHolder(itemView: View) : ItemViewHolder<Trip>(itemView) {

        @BindView(R.id.new_card_container)
        lateinit var newCardContainer: View

        @BindView(R.id.addresses_and_times_container)
        lateinit var addressesAndTimeContainer: View

        @BindView(R.id.iv_trip_map_container)
        lateinit var tripMapContainer: View

        @BindView(R.id.iv_trip_map)
        lateinit var tripMap: ImageView

        @BindView(R.id.tv_start_address)
        lateinit var startAddress: TextView

        @BindView(R.id.tv_end_address)
        lateinit var endAddress: TextView

        @BindView(R.id.tv_start_time)
        lateinit var startHour: TextView

        @BindView(R.id.tv_end_time)
        lateinit var endHour: TextView

        @BindView(R.id.cv_tv_trip_distance)
        lateinit var tripDistance: TextView

        @BindView(R.id.cv_tv_trip_distance_unit)
        lateinit var tripDistanceUnit: TextView

        @BindView(R.id.cv_tv_trip_deduction)
        lateinit var tripDeduction: TextView

        @BindView(R.id.feedback)
        lateinit var feedback: ImageView

        @BindView(R.id.unmerge)
        lateinit var unmerge: ImageView

        @BindView(R.id.iv_map)
        lateinit var map: ImageView

        @BindView(R.id.bottom_bar)
        lateinit var bottomBar: View

        @BindView(R.id.iv_vehicle)
        lateinit var vehicleImage: ImageView

        @BindView(R.id.vehicles_container)
        lateinit var vehiclesContainer: View

        @BindView(R.id.vehicles)
        lateinit var vehicles: RecyclerView

        /**
         * Items that are not a Trip leave the row as it was. Otherwise the texts and tabs are
         * bound first, then the vehicle grid is rebuilt for the same trip.
         */
        override fun setup(item: Item, position: Int) {
            if (item !is Trip) {
                return
            }
            val trip = item as Trip

            setupViews(trip, position)
            setupVehiclesRecyclerView(trip, position)
        }

        private fun setupVehiclesRecyclerView(
            trip: Trip,
            position: Int
        ) {
            // A new three-column grid and a new VehiclesGridAdapter are made on every bind, so the
            // grid always reflects the trip being bound rather than whatever a recycled row held.
            val vehicleLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            vehicles.setHasFixedSize(true)
            vehicles.layoutManager = vehicleLayoutManager
            vehicles.adapter = VehiclesGridAdapter(itemView.context, trip).apply {
                // Only the first element of what the grid reports is forwarded, paired with this
                // row's position as captured at bind time.
                onVehicleUpdated = {
                    this@TripsAdapter.onVehicleUpdated?.invoke(it.first to position)
                }
            }
        }

        private fun setupViews(
            trip: Trip,
            position: Int
        ) {
            val context = itemView.context
            // Runs before the button-bar branch. The report tab and report-container listener it
            // sets are the ones the locked branch below replaces, or the unlocked branch clears
            // when there is no report.
            setPurposeAndDeductionText(context, trip, position)
            dateTitle.text = trip.dateFormattedDow

            startHour.text = TimeHelper.dateTo12TimeFormat(trip.startedAt)
            endHour.text = TimeHelper.dateTo12TimeFormat(trip.endedAt)

            // A null or empty address shows the placeholder string. A start or end team place
            // handled below then replaces whichever text was set here.
            if (!trip.from.isNullOrEmpty()) {
                startAddress.text = trip.from
            } else {
                startAddress.setText(R.string.no_address_entered)
            }

            if (!trip.to.isNullOrEmpty()) {
                endAddress.text = trip.to
            } else {
                endAddress.setText(R.string.no_address_entered)
            }

            // Distance text is formatted from trip.miles, and the unit label is chosen separately
            // from the same context.
            tripDistance.text = UIHelper.getDistanceString(
                context,
                trip.miles
            )
            tripDistanceUnit.text = UIHelper.getDistanceUnit(context)

            // A team place wins over the raw address. With an address it fills the
            // name-and-address format, and without one only the name format. Both are parsed as
            // legacy HTML, so markup in those strings is rendered.
            trip.startPlace?.also {
                val address = it.getAddress(true)
                startAddress.text = if (address.isNullOrEmpty()) {
                    HtmlCompat.fromHtml(
                        context.getString(R.string.team_place_format, it.name),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    HtmlCompat.fromHtml(
                        context.getString(
                            R.string.team_place_address_format,
                            it.name,
                            address
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }

            // The end place follows the same rule as the start place above.
            trip.endPlace?.also {
                val address = it.getAddress(true)
                endAddress.text = if (address.isNullOrEmpty()) {
                    HtmlCompat.fromHtml(
                        context.getString(R.string.team_place_format, it.name),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    HtmlCompat.fromHtml(
                        context.getString(R.string.team_place_address_format, it.name, address),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }

            // Shown only while shouldShowCheckboxContainer is set, the same flag the row tap
            // checks before toggling selection.
            checkBox.visibility = if (shouldShowCheckboxContainer) View.VISIBLE else View.GONE

            // The old listener is removed before isChecked is restored. Otherwise restoring a
            // recycled row's state would write into a trip and call onItemSelected.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = trip.isSelected
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                trip.isSelected = isChecked
                onItemSelected?.invoke(position)
            }

            // On the compact card the bar and every tab panel are hidden. Only a highLightItem of
            // exactly true gives the highlighted background; null or false clears it.
            if (!showButtonBar) {
                bottomBar.visibility = View.GONE
                tripMapContainer.visibility = View.GONE
                vehiclesContainer.visibility = View.GONE
                noteContainer.visibility = View.GONE
                if (trip.highLightItem == true) {
                    newCardContainer.setBackgroundResource(R.drawable.highlight_trip_card_background)
                } else {
                    newCardContainer.background = null
                }
            } else {
                // A stored snapshot is loaded straight from memory with Glide's disk and memory
                // caches turned off, and the thumbnail request loads the same bitmap.
                val tripMapBitmap = SnapshotsManager.getInstance().getTripMap(trip)
                if (tripMapBitmap != null) {
                    Glide.with(context)
                        .load(tripMapBitmap)
                        .thumbnail(Glide.with(context).load(tripMapBitmap))
                        .apply(
                            RequestOptions
                                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                        )
                        .into(tripMap)
                } else {
                    // After a failed snapshot the image is cleared and the row falls back to the
                    // Mapbox URLs. Otherwise a snapshot is requested and the image stays empty
                    // until the callback posts the bitmap as a payload. That payload goes to this
                    // holder's adapter position, read when the callback runs.
                    if (trip.hasSnapshotError) {
                        tripMap.setImageBitmap(null)
                        setupTripMapFromMapboxLink(trip)
                    } else {
                        tripMap.setImageBitmap(null)
                        SnapshotsManager.getInstance().process(
                            trip, { bitmap ->
                                notifyItemChanged(bindingAdapterPosition, bitmap)
                            }, null, bindingAdapterPosition
                        )
                    }
                }

                // Unmerge is offered only on parent trips.
                unmerge.visibility = if (trip.parentTrip) View.VISIBLE else View.GONE
                map.isSelected = true
                // The previous watcher is detached first. If it stayed attached, typing in a
                // recycled row would write notes into the trip it showed before. The new watcher
                // copies every edit into trip.notes.
                textWatcher?.let { note?.removeTextChangedListener(it) }
                textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        trip?.run {
                            this.notes = s.toString()
                        }
                    }
                }

                // The text is set before the watcher is attached, so filling the field is not
                // counted as an edit.
                note.setText(trip.notes)
                note?.addTextChangedListener(textWatcher)

                // The tab buttons share one pattern: select their own icon, clear the others and
                // show only their panel. The map tab shows addresses and times, the note and
                // report tabs hide them with INVISIBLE so the space stays, and the vehicle tab
                // removes them with GONE.
                map.setOnClickListener {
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

                vehicleImage.setOnClickListener {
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

                noteImage.setOnClickListener {
                    map.isSelected = false
                    noteImage.isSelected = true
                    report.isSelected = false
                    tagImage.isSelected = false
                    vehicleImage.isSelected = false
                    reportContainer.visibility = View.GONE
                    tripMapContainer.visibility = View.GONE
                    vehiclesContainer.visibility = View.GONE
                    noteContainer.visibility = View.VISIBLE
                    addressesAndTimeContainer.visibility = View.INVISIBLE
                }

                // Only isLocked exactly true counts as locked. A locked trip disables the note and
                // routes taps on the note, vehicle, address and report containers and the checkbox
                // to the locked dialog. This also replaces the report-container listener set
                // earlier.
                if (trip.isLocked == true) {
                    val noteClickListener = View.OnClickListener {
                        showItemLockedDialog(itemView.context, itemName, trip)
                    }
                    note.isEnabled = false
                    noteContainer.setOnClickListener(noteClickListener)
                    vehiclesContainer.setOnClickListener(noteClickListener)
                    addressesAndTimeContainer.setOnClickListener(noteClickListener)
                    reportContainer.setOnClickListener(noteClickListener)
                    checkBox.setOnClickListener(noteClickListener)
                } else {
                    // Gaining focus saves the current notes as oldNotes, and losing it reports the
                    // trip. This replaces the focus listener set when the holder was created with
                    // one bound to this trip and position.
                    note.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                        if (!hasFocus) {
                            onItemNotesChanged?.invoke(trip to position)
                        } else {
                            trip.oldNotes = trip.notes
                        }
                    }
                    note.setText(trip.notes ?: "")
                    note.isEnabled = true
                    // Container listeners are cleared and the containers made non-clickable so
                    // taps pass through. The report container keeps its add-or-edit listener only
                    // when the trip has a report.
                    noteContainer.setOnClickListener(null)
                    noteContainer.isClickable = false
                    vehiclesContainer.setOnClickListener(null)
                    vehiclesContainer.isClickable = false
                    addressesAndTimeContainer.setOnClickListener(null)
                    addressesAndTimeContainer.isClickable = false
                    checkBox.setOnClickListener(null)
                    if (trip.report == null) {
                        reportContainer.setOnClickListener(null)
                    }
                }

                feedback.setOnClickListener {
                    onFeedback?.invoke(trip to position)
                }
                // Simulates a tap on the map tab, so every bind starts on the map panel whatever
                // tab the recycled row had open.
                map.performClick()

                // Only the first row of a full card hands its distance view to the listener.
                if (position == 0 && listener != null) {
                    listener!!.onPopulateFirstItem(tripDistance)
                }
            }
        }

        /**
         * The label comes from incomeSource, else purpose, else the unclassified string. For
         * example, a null incomeSource and a purpose of "Business" label the row from "Business".
         * An empty label leaves the purpose text and colours untouched, and a colour of 0 keeps
         * the current colours. Trip payloads call this on its own.
         */
        fun setPurposeAndDeductionText(context: Context?, trip: Trip, position: Int) {
            Timber.d("setPurposeAndDeductionText")
            val purpose = if (trip.incomeSource == null) {
                if (trip.purpose == null) {
                    context?.getString(R.string.str_unclassified)
                } else {
                    trip.purpose
                }
            } else {
                trip.incomeSource
            }
            purpose?.run {
                if (this.isNotEmpty()) {
                    val color = UIHelper.getPurposeColor(
                        context,
                        purpose
                    )
                    if (color != 0) {
                        this@ViewHolder.purpose.setTextColor(color)
                        tripDeduction.setTextColor(color)
                    }
                    this@ViewHolder.purpose.text = UIHelper.getDisplayPurposeLabel(
                        context!!,
                        purpose
                    )
                }
            }

            // The tag icon appears only when the trip has tags, and a tap sends the trip to
            // onSelectTagAction.
            if (!trip.tags.isNullOrEmpty()) {
                tagImage.visibility = View.VISIBLE
                tagImage.setOnClickListener {
                    listener?.onSelectTagAction(trip)
                }
            } else {
                tagImage.visibility = View.GONE
            }

            // With a report, the report tab appears and the container opens add-or-edit for the
            // trip. The name falls back to the report id when it is null or empty, compound
            // drawables are cleared, and the status is coloured through
            // ReportsFragment.applyColor.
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
                reportContainer.setOnClickListener {
                    onAddOrEditReportClicked?.invoke(
                        trip to position
                    )
                }
                trip.report?.let { report ->
                    if (!report.name.isNullOrEmpty()) {
                        reportName.text = report.name
                    } else {
                        reportName.text = report.id
                    }
                    reportName.setCompoundDrawables(null, null, null, null)

                    reportStatus.text = report.status
                    ReportsFragment.applyColor(
                        context?.resources, report.statusColor,
                        report.statusTextColor, reportStatus
                    )
                }
            }

            // The deduction text is set after the purpose colour above was applied to it.
            tripDeduction.text = trip.getDeductionOrEmpty(context)
            Timber.d("onTripSwiped setPurposeAndDeductionText %d %s", position, purpose)
        }

        /**
         * Prefers the snapped image URL over the plain Mapbox URL, treating blank strings as
         * missing. For example, a snapped URL of "  " with a set mapboxUrl loads mapboxUrl, and
         * two blank URLs load nothing. A drawable already in the view stops the load, and the
         * view's current width and height go to MapboxHelper before loading.
         */
        private fun setupTripMapFromMapboxLink(trip: Trip) {
            val context = newCardContainer.context
            if (tripMap.drawable != null) {
                return
            }
            if (trip.snappedMapboxImageUrl?.trim().isNullOrEmpty().not()) {
                MapboxHelper.updateMapBoxSizeIfNeeded(tripMap.width, tripMap.height)
                Glide.with(context)
                    .load(trip.snappedMapboxImageUrl)
                    .into(tripMap)
            } else if (trip.mapboxUrl?.trim().isNullOrEmpty().not()) {
                MapboxHelper.updateMapBoxSizeIfNeeded(tripMap.width, tripMap.height)
                Glide.with(context)
                    .load(trip.mapboxUrl)
                    .into(tripMap)
            }
        }
    }

    // A null entry stands for the "loading more" row (view type 1).
    override fun getItemViewType(position: Int): Int {
        return if (trips[position] == null) {
            1
        } else VIEW_TYPE_ITEM
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 1 inflates the loading row, and every other type gets a trip card.
        if (viewType == 1) {
            return ViewHolderLoadingMore(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_holder_loading_more, parent, false)
            )
        }
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_holder_trip, parent, false)
        // The focus listener looks up the trip by the holder's position at the moment focus
        // changes. Gaining focus saves notes to oldNotes and losing it reports the trip. With no
        // trip at that position nothing happens.
        return ViewHolder(view).also {
            it.note?.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
                val position = it.absoluteAdapterPosition
                val trip = itemAt(position)
                if (trip != null) {
                    if (hasFocus) {
                        trip.oldNotes = trip.notes
                    } else {
                        onItemNotesChanged?.invoke(trip to position)
                    }
                }
            }
        }
    }

    /**
     * The tooltip is built for the current user and kept in balloon. It is shown under the anchor,
     * and the event tracked, only when HowToSwipeHelper returns one.
     */
    fun showHowToTeach(anchor: View, context: Context) {
        balloon = HowToSwipeHelper.getTooltip(InstanceData.getUser(), context)
        balloon?.let {
            it.showAlignBottom(anchor)
            CloudEventManager.getInstance().track("TeachToSwipe_Tooltip_Shown")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only trip cards with a non-null item are bound; the loading row needs nothing here.
        if (holder is ViewHolder) {
            val trip = items[position]
            if (trip != null) {
                bindActions(holder, position, trip)
                // In selection mode a tap toggles the trip's selection and syncs the checkbox,
                // whose listener reports the selection. Otherwise the tap opens the trip through
                // onItemClicked.
                holder.itemView.setOnClickListener {
                    if (shouldShowCheckboxContainer) {
                        trip.isSelected = !trip.isSelected
                        holder.checkBox.isChecked = trip.isSelected
                    } else {
                        onItemClicked?.invoke(trip)
                    }
                }

                // Sends the trip with its bind-time position. The button is visible only for
                // parent trips on full cards.
                holder.unmerge.setOnClickListener {
                    onItemUnmerged?.invoke(trip to position)
                }
            }
        }
    }

    /**
     * Whatever the base method does with payloads runs first. Then each Trip payload refreshes
     * only the purpose, tag, report and deduction parts. Other payloads, such as the Bitmap posted
     * by the snapshot callback, match no branch here.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        if (holder !is ViewHolder) {
            return
        }

        payloads.forEach {
            when (it) {
                is Trip -> {
                    holder.setPurposeAndDeductionText(holder.itemView.context, it, position)
                    Timber.d("setPurposeAndDeductionText called from payload")
                }
            }
        }
    }

    /**
     * Nothing happens without a context. For a trip in a report the tap is tracked with the
     * report's ids, status, name, totals and date range, with itemName resolved to text as
     * item_type. The locked dialog is shown either way.
     */
    private fun showItemLockedDialog(context: Context?, itemName: Int, trip: Trip) {
        context ?: return
        trip.report?.let {
            CloudEventManager.getInstance().track(
                "Clicked Got it on Item not editable modal",
                "item_type" to context.getString(itemName),
                "report_id" to it.tokenId,
                "report_identifier" to it.id,
                "report_status" to it.status,
                "report_name" to it.name,
                "report_total" to it.amount,
                "mileage_total" to it.mileageTotal,
                "expense_total" to it.expenseTotal,
                "date_range" to it.dateRange
            )
        }
        UIHelper.showItemLockedDialog(context, itemName)
    }

    /**
     * String resource naming the item kind, used by the locked dialog and its tracking event.
     */
    override val itemName: Int get() {
        return R.string.trip
    }

    companion object {
        /**
         * View type for trip cards; 1 marks the loading row.
         */
        const val VIEW_TYPE_ITEM = 0
    }

    /**
     * onPopulateFirstItem gets the distance view of the first full card, and onSelectTagAction
     * gets the trip whose tag icon was tapped.
     */
    interface TripsAdapterListener {
        fun onPopulateFirstItem(view: View)
        fun onSelectTagAction(trip: Trip)
    }
}
