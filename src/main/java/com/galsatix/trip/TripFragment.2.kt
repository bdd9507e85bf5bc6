package com.galsatix.trip

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.events.SelectLocationPlacePressedEvent
import com.galsatix.manager.CloudEventManager
import com.galsatix.models.InstanceData
import com.galsatix.models.Place
import com.galsatix.models.Tag
import com.galsatix.models.Trip
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.utils.toDate
import com.galsatix.utils.toDateRange
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import timber.log.Timber

class TripFragment : UnSavedStateOnBackFragment<Trip>(), View.OnClickListener,
    OnMapReadyCallback, TextView.OnEditorActionListener,
    GoogleApiClient.OnConnectionFailedListener,
    GoogleApiClient.ConnectionCallbacks {
    private var googleMapPadding: Int = 0
    private var viewModel: TripViewModel? = null

    // Private vars
    private var trip: Trip? = null
    private var isAutoCalculate: Boolean = false

    private var isRoundTrip: Boolean = false
    private var businessLine: String? = null
    private var periodStartDate: String? = null
    private var periodEndDate: String? = null
    private var startPlace: Place? = null
    private var endPlace: Place? = null
    private var startLatLng: LatLng? = null
    private var endLatLng: LatLng? = null

    private var lastSelectedViewId = -1

    private lateinit var tagsAdapter: StaticTagAdapter
    private var fullFromAddress: String? = ""
    private var fullToAddress: String? = ""
    private var isMapDrawn: Boolean = false
    private var mapView: MapView? = null

    companion object

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupVM()

        try {
            // Returning false leaves the gesture to the map; the parent only stops intercepting
            // while a finger is down, so the map can pan inside the scrolling screen.
            binding.mapTouchView.setOnTouchListener{v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Disallow ScrollView to intercept touch events.
                        v.parent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_UP -> {
                        // Allow ScrollView to intercept touch events.
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                false
            }

            // An empty or missing TRIP argument means a new trip, so the view model is reset
            // instead of loaded.
            val tripString = arguments().getString("TRIP")
            periodStartDate = arguments().getString("PERIOD_START_DATE")
            periodEndDate = arguments().getString("PERIOD_END_DATE")
            if (!TextUtils.isEmpty(tripString)) {
                val parsedTrip = RequestManager.getGson().fromJson(tripString, Trip::class.java)
                trip = parsedTrip
                viewModel?.setTrip(parsedTrip)
            } else {
                viewModel?.reset()
            }

            val receiptReportTokenId: String? = arguments().getString("REPORT_TOKEN_ID", null)

            viewModel?.selectedReportTokenId = receiptReportTokenId
            // 40dp in pixels, e.g. 80 at a display density of 2.0.
            googleMapPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
            val user = InstanceData.getUser()

            if (user?.kmsEnabled == true) {
                binding.unit.setText(R.string.kms)
            }

            // These defaults are set before the trip is read; an existing trip's flags then
            // replace them.
            isAutoCalculate = true
            businessLine = ""

            val user1 = InstanceData.getUser()
            GalsatixApplication.getMainBus().register(this)
            // An existing trip starts with saving disabled.
            if (trip != null) {
                binding.saveButton.isEnabled = false
                // The lock banner takes precedence over the pay period banner, and a locked trip
                // keeps its fields read-only.
                if (true == trip!!.isLocked) {
                    binding.bannerContainer.visibility = View.VISIBLE
                    binding.bannerMessage.text = getString(R.string.error_item_locked, getString(R.string.trip))
                    binding.bannerIcon.setImageResource(R.drawable.ic_lock)
                    binding.miles.isEnabled = false
                    binding.notes.isEnabled = false
                    binding.autoCalculate.isEnabled = false
                    binding.roundTrip.isEnabled = false
                } else if (periodStartDate != null && periodEndDate != null) {
                    val report = periodStartDate?.toDate()?.toDateRange(periodEndDate?.toDate())
                    binding.bannerContainer.visibility = View.VISIBLE
                    binding.bannerMessage.text = getString(R.string.add_trip_pay_period_disclaimer, report)
                    binding.bannerIcon.setImageResource(R.drawable.ic_calendar)
                }

                // A trip's income source is shown unless it is null or holds the text "null"
                // anywhere; otherwise its purpose is shown.
                businessLine = if (null != trip!!.incomeSource && !trip!!.incomeSource!!.contains("null"))
                    trip!!.incomeSource
                else
                    trip!!.purpose
                startPlace = trip?.startPlace
                endPlace = trip?.endPlace

                setDate(trip!!.getDateFormatted())
                if (!TextUtils.isEmpty(trip!!.startedAtCoordinate)) {
                    startLatLng = TripHelper.stringToLatLng(trip!!.startedAtCoordinate!!)
                }

                if (!TextUtils.isEmpty(trip!!.endedAtCoordinate)) {
                    endLatLng = TripHelper.stringToLatLng(trip!!.endedAtCoordinate!!)
                }

                // A literal "null" inside the address is removed and written back into the trip,
                // e.g. "null, Springfield" becomes ", Springfield".
                if (!TextUtils.isEmpty(trip!!.from)) {
                    if (trip!!.from!!.contains("null")) {
                        trip!!.from = trip!!.from!!.replace("null", "")
                    }
                    fullFromAddress = trip!!.from
                    binding.addressContainer
                        .setFromLocation(trip?.getShortAddress(true))
                }
                // A start place replaces the from text set just above. Without an address only the
                // name format is used.
                trip?.startPlace?.apply {
                    getAddress(true).let { address ->
                        binding.addressContainer.setFromLocation(
                            if (address.isNullOrBlank())
                                HtmlCompat.fromHtml(getString(R.string.team_place_format, name), 0)
                            else
                                HtmlCompat.fromHtml(
                                    getString(R.string.team_place_address_format, name, address),
                                    0
                                )
                        )
                    }
                }

                if (!TextUtils.isEmpty(trip!!.to)) {
                    if (trip!!.to!!.contains("null")) {
                        trip!!.to = trip!!.to!!.replace("null", "")
                    }
                    fullToAddress = trip!!.to
                    binding.addressContainer.setToLocation(trip?.getShortAddress(false))
                }
                trip?.endPlace?.apply {
                    getAddress(true).let { address ->
                        binding.addressContainer.setToLocation(
                            if (address.isNullOrBlank())
                                HtmlCompat.fromHtml(getString(R.string.team_place_format, name), 0)
                            else
                                HtmlCompat.fromHtml(
                                    getString(R.string.team_place_address_format, name, address),
                                    0
                                )
                        )
                    }
                }

                binding.notes.setText(trip?.notes)
                // Distance is only filled in when positive; zero leaves the field as laid out.
                if (trip!!.miles > 0) {
                    initDistance(trip!!.miles)
                }
                isAutoCalculate = null != trip && trip!!.calculateRouteEnabled
                isRoundTrip = null != trip && trip!!.roundTripEnabled

                if (trip!!.photo != null && !TextUtils.isEmpty(trip?.photo!!.imageUrl)) {
                    binding.receipt.setText(R.string.photo)
                }


                hideMapActionsIfIsGPSTrip(null != trip && trip!!.autoDetected)


            } else if (periodStartDate != null && periodEndDate != null) {
                val report = periodStartDate?.toDate()?.toDateRange(periodEndDate?.toDate())
                binding.bannerContainer.visibility = View.VISIBLE
                binding.bannerMessage.text = getString(R.string.add_trip_pay_period_disclaimer, report)
                binding.bannerIcon.setImageResource(R.drawable.ic_calendar)
            }

            // Place arguments are handled in the order PLACE_FROM, then PLACE_TO. Each sets
            // lastSelectedViewId first, so the place handler targets the matching field.
            val bundle = arguments()
            val placeFavouriteString = bundle.getString("PLACE_FROM")
            var placeFavouriteObject: Place
            if (!TextUtils.isEmpty(placeFavouriteString)) {
                placeFavouriteObject = RequestManager.getGson().fromJson(placeFavouriteString, Place::class.java)
                lastSelectedViewId = R.id.from_location
                onSelectLocationPlacePressed(SelectLocationPlacePressedEvent(placeFavouriteObject))
            }

            val placeFavouriteToString = bundle.getString("PLACE_TO")
            if (!TextUtils.isEmpty(placeFavouriteToString)) {
                placeFavouriteObject = RequestManager.getGson().fromJson(placeFavouriteToString, Place::class.java)
                lastSelectedViewId = R.id.to
                Timber.d("onCreateView to event=" + placeFavouriteToString)
                onSelectLocationPlacePressed(SelectLocationPlacePressedEvent(placeFavouriteObject))
            }
            // These arguments are applied after the trip's own values, so a value carried in the
            // bundle wins; when the key is absent the current value is kept.
            isAutoCalculate = bundle.getBoolean("IS_AUTO_CALCULATE", isAutoCalculate)
            isRoundTrip = bundle.getBoolean("IS_ROUND_TRIP", isRoundTrip)
            businessLine = bundle.getString("BUSINESS_LINE", businessLine)
            setDate(bundle.getString("DATE"))
            val vehicleName = bundle.getString("VEHICLE")
            if (!TextUtils.isEmpty(vehicleName)) {
                updateVehicleName(vehicleName)
            }
            val note = bundle.getString("NOTE")
            if (!TextUtils.isEmpty(note)) {
                binding.notes.setText(note)
            }

            // This replaces the id set by the PLACE_FROM or PLACE_TO handling above; when the
            // argument is absent, getInt gives 0.
            lastSelectedViewId = arguments().getInt("PLACE_VIEW_ID")

            // For a new trip the business line defaults to the first work purpose label,
            // preferring its income source over its purpose. Otherwise it uses the first team
            // purpose name, but only when that name is not null.
            if (trip == null) {
                if (user1 != null && !user1.hasMoreThanOneBusinessPurposes())
                {
                    val purposes = UIHelper.getWorkPurposesLabels(requireContext(), user1)
                    if (purposes.size > 0) {
                        val purposeAndIncomeSource = TripHelper.getPurposeAndIncomeSource(purposes[0])
                        businessLine = purposeAndIncomeSource.purpose
                        if (purposeAndIncomeSource.incomeSource != null) {
                            businessLine = purposeAndIncomeSource.incomeSource
                        }
                    }
                } else if (user1 != null && user1.team?.purposes?.firstOrNull() != null) {
                    businessLine = user1.team?.purposes?.firstOrNull()?.name
                }
            }

            if (TextUtils.isEmpty(businessLine)) {
                binding.businessLine.setHint(R.string.add_business_line)
            } else {
                binding.businessLine.text = businessLine
            }
            binding.autoCalculate.isChecked = isAutoCalculate
            binding.roundTrip.isChecked = isRoundTrip
            // The trip's vehicle is looked up first, then the user's primary vehicle, showing the
            // nickname or else the make. A match here replaces any name set from the VEHICLE
            // argument.
            if (user1 != null && trip?.vehicleId != null && user1.vehicles != null) {
                for (vehicle in user1.vehicles!!) {
                    if (vehicle.id == trip!!.vehicleId) {
                        updateVehicleName(
                            if (!TextUtils.isEmpty(vehicle.nickname)) vehicle.nickname else vehicle.make
                        )
                        break
                    }
                }
            } else if (user1 != null && user1.vehicles != null) {
                for (vehicle in user1.vehicles!!) {
                    if (vehicle.primary == true) {
                        updateVehicleName(
                            if (!TextUtils.isEmpty(vehicle.nickname)) vehicle.nickname else vehicle.make
                        )
                        break
                    }
                }
            }


            updateDateView()
            setHasOptionsMenu(true)
            showOrHideMap()

            // Report info is only shown when no report token was passed in.
            if (viewModel?.selectedReportTokenId.isNullOrEmpty()) {
                showReportInfo(trip?.report)
            }

            isMapDrawn = false
            val rvTags = binding.tagsContainer.rvTags
            val items: MutableList<Tag> = ArrayList()
            trip?.tags?.let { ts ->
                ts.forEach { t ->
                    items.add(Tag(null, null, t))
                }
            }
            // Each tag string is wrapped in a Tag with its other two fields null.
            tagsAdapter = AddTagAdapter(items)
            // Tapping a tag and tapping the box use the same checks: a locked trip shows the lock
            // dialog, tags disabled by the team show that dialog, and only otherwise is the tag
            // editor opened.
            tagsAdapter.setOnItemSelected {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                } else if (user1?.team?.tagsEnabled == false) {
                    showTagsDisabledDialog(context)
                } else {
                    CloudEventManager.getInstance().track("Trip Detail Clicked Tag")
                    onAddOrEditTag()
                }
            }
            binding.tagsContainer.box.setOnClickListener {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                } else if (user1?.team?.tagsEnabled == false) {
                    showTagsDisabledDialog(context)
                } else {
                    CloudEventManager.getInstance().track("Trip Detail Clicked Add Or Edit Tag")
                    onAddOrEditTag()
                }
            }

            val flm = FlowLayoutManager()
            flm.isAutoMeasureEnabled = true
            rvTags.layoutManager = flm
            rvTags.adapter = tagsAdapter
            binding.tagsContainer.updateTagsUI(trip?.tags)
            // The tags area is hidden only when the team has tags disabled and the trip has no
            // tags, so existing tags stay visible.
            binding.tagsContainer.visibility = if (user1?.team?.tagsEnabled == false && trip?.tags.isNullOrEmpty())
                View.GONE else View.VISIBLE

            // Title: a locked trip is view-only, an existing trip is edited, and no trip means
            // adding.
            changeTitle(if (trip != null) if (true == trip!!.isLocked) R.string.title_activity_view_trip else R.string.title_activity_edit_trip else R.string.title_activity_add_trip)

            mapView = binding.googleMapView
            // MapView needs onCreate with the saved state forwarded before its map is requested.
            mapView?.onCreate(savedInstanceState);
            binding.googleMapView.getMapAsync(this)
            initListeners()
        } catch (e: Exception) {
            Timber.e("error " + e.message, e)
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

}
