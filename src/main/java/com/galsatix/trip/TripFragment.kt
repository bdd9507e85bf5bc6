/*
 * Lets the user add, view or edit one mileage trip: it fills a form (date, times, places,
 * distance, deduction, purpose, vehicle, notes, tags, report, receipt), draws routes on a Google
 * map and hands saving, deleting and routing to an activity-scoped TripViewModel. onCreate fixes
 * the trip day; onViewCreated runs setupVM, fills the form from a JSON trip and saved keys in the
 * arguments Bundle, then wires listeners. Place picks flow through onSelectLocationPlacePressed
 * into updateMap, whose routes come back to the routeReady observer, which draws them and sets
 * distance and deduction. Listeners and onPause write unsaved form state back into the arguments
 * for recreation.
 */
package com.galsatix.trip

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.galsatix.GalsatixApplication
import com.galsatix.R
import com.galsatix.databinding.FragmentTripBinding
import com.galsatix.events.PictureCapturedEvent
import com.galsatix.events.ReceiptCompressedEvent
import com.galsatix.events.SelectLocationPlacePressedEvent
import com.galsatix.events.TripMapEvent
import com.galsatix.events.TripSavedEvent
import com.galsatix.events.navigation.VehicleAddPressedEvent
import com.galsatix.events.navigation.VehiclesPressedEvent
import com.galsatix.favoriteplace.AddFavoritePlaceViewModel
import com.galsatix.manager.CloudEventManager
import com.galsatix.manager.RemoteApi
import com.galsatix.manager.UserPreferences
import com.galsatix.models.InstanceData
import com.galsatix.models.Item
import com.galsatix.models.MapRoute
import com.galsatix.models.Photo
import com.galsatix.models.PhotoAttributes
import com.galsatix.models.Place
import com.galsatix.models.RemoteAPIError
import com.galsatix.models.Report
import com.galsatix.models.Tag
import com.galsatix.models.Trip
import com.galsatix.places.SelectPlaceViewModel
import com.galsatix.reports.ItemsFilterOption
import com.galsatix.reports.OnItemSelectedListener
import com.galsatix.summaryview.SummaryDetailOperationViewModel
import com.galsatix.ui.activities.GalsatixActivity
import com.galsatix.ui.adapters.PlaceArrayAdapter
import com.galsatix.ui.fragments.BottomSearchFragment
import com.galsatix.ui.fragments.TransactionFragment
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.ui.fragments.reports.ReportsDialogFragment
import com.galsatix.ui.view.AddFavoritePlaceBottomSheet
import com.galsatix.ui.view.MessageBottomFragment
import com.galsatix.utils.GeneralHelper
import com.galsatix.utils.GoogleMapUtils
import com.galsatix.utils.KmtoMi
import com.galsatix.utils.TimeHelper
import com.galsatix.utils.TripHelper
import com.galsatix.utils.UIHelper
import com.galsatix.utils.getWayOutDistance
import com.galsatix.utils.hasAProgram
import com.galsatix.utils.isFAVR
import com.galsatix.utils.needsToClassifyAsTeamPurpose
import com.galsatix.utils.retrofit.RequestManager
import com.galsatix.utils.toCalendar
import com.galsatix.utils.toDate
import com.galsatix.utils.toDateRange
import com.galsatix.vehicle.VehiclesListAdapter
import com.galsatix.viewmodel.ReportSelectionViewModel
import com.galsatix.viewmodel.TripListViewModel
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.squareup.otto.Subscribe
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

/**
 * The fragment is itself the click listener for the date, purpose, save, start and end time and
 * both place views, so onClick dispatches on the view id; the GoogleApiClient callbacks only pass
 * a client to placeArrayAdapter or clear it, and onConnectionFailed does nothing.
 */
class TripFragment : UnSavedStateOnBackFragment<Trip>(),
    View.OnClickListener,
    OnMapReadyCallback,
    TextView.OnEditorActionListener,
    GoogleApiClient.OnConnectionFailedListener,
    GoogleApiClient.ConnectionCallbacks {

    /**
     * Reference to the [FragmentTripBinding] in this Fragment
     */
    private var _binding: FragmentTripBinding? = null

    /**
     * The [Trip] shown in this Fragment
     */
    var trip: Trip? = null

    /**
     * Non-null view of _binding; it throws before onCreateView and after onDestroyView, which is
     * why dialog callbacks and late observers below check _binding or use _binding?. instead.
     */
    private val binding get() = _binding!!

    /**
     * [TripViewModel] used in this Fragment
     */
    private var viewModel: TripViewModel? = null

    /**
     * [SelectPlaceViewModel] used to get the place for the from and to
     */
    private var selectPlaceViewModel: SelectPlaceViewModel? = null

    /**
     * The current set miles watcher for the EditText
     */
    private lateinit var milesWatcher: TextWatcher

    /**
     * [SimpleDateFormat] used to format the date of the trip
     */
    private val formatter: DateFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)

    /**
     * Set in onMapReady and cleared with the view; updateMap returns at once while it is null, so
     * no route is drawn or requested before the map is ready.
     */
    private var map: GoogleMap? = null

    /**
     * [MapView] to load the map into the [binding]
     */
    private var mapView: MapView? = null

    /**
     * The last distance entered in the EditText
     */
    private var lastDistance = 0f

    /**
     * Whether the trip is a round trip
     */
    private var isRoundTrip: Boolean = false

    /**
     * Read only by isStateChanged, where true counts as an unsaved change.
     */
    private var isAddressChanged = false

    /**
     * Start point of the route; parsed from the trip's startedAtCoordinate string and later moved
     * to the first point of whichever route updateSelectedRoute selects.
     */
    private var startLatLng: LatLng? = null

    /**
     * End point of the route; parsed from endedAtCoordinate and later moved to the last point of
     * the selected route.
     */
    private var endLatLng: LatLng? = null

    /**
     * Only touched by onConnected and onConnectionSuspended, which hand it the API client or clear
     * it; both use ?. so a null adapter is ignored.
     */
    private var placeArrayAdapter: PlaceArrayAdapter? = null

    private var googleApiClient: GoogleApiClient? = null

    /**
     * Reset to false when the view is built and set true once the map's load callback has run its
     * first updateMap.
     */
    private var isMapDrawn = false

    /**
     * Bundle keys and analytics names; much of the code reads and writes the same keys as string
     * literals, so a renamed constant must still match those literals.
     */
    companion object {

        /**
         * The key used to store the [TripFragment.isRoundTrip] in the [Bundle]
         */
        const val IS_ROUND_TRIP = "IS_ROUND_TRIP"

        /**
         * The key used to store the [TripFragment.isAutoCalculate] in the [Bundle]
         */
        const val IS_AUTO_CALCULATE = "IS_AUTO_CALCULATE"

        /**
         * When the arguments contain this key, a newly saved trip navigates straight back in the
         * isItemSaved observer instead of showing the success dialog.
         */
        const val ARGUMENT_CONTEXT = "ARGUMENT_CONTEXT"

        /**
         * Holds the chosen purpose; written on each purpose selection and read in onViewCreated,
         * where for a new trip the default-purpose logic may still overwrite it.
         */
        const val BUSINESS_LINE = "BUSINESS_LINE"

        /**
         * Key used to track the note for the trip.
         */
        const val NOTE = "NOTE"

        /**
         * Key used to track the users selected date for the trip.
         */
        const val DATE = "DATE"

        /**
         * Key used to track the users selected vehicle for the trip.
         */
        const val VEHICLE = "VEHICLE"

        /**
         * Key used to track the users selected fromLocation for the trip.
         */
        const val PLACE_FROM = "PLACE_FROM"

        /**
         * Key used to track the users selected toLocation for the trip.
         */
        const val PLACE_TO = "PLACE_TO"

        /**
         * Key used to track the users selected viewId.
         */
        const val PLACE_VIEW_ID = "PLACE_VIEW_ID"
        /**
         * Date string turned into a Calendar in onCreate; the success dialog's add-another path
         * passes the saved trip's date under this key so the next trip starts on the same day.
         */
        const val ARGUMENT_DATE = "ARGUMENT_DATE"
        private const val REQUEST_CODE_AUTOCOMPLETE = 799

        /**
         * Analytics event names logged by the show-map and delete-receipt buttons.
         */
        private const val ANALYTIC_EDIT_TRIP_SHOW_MAP_ITEM = "Edit Trip Clicked Show Map"
        private const val ANALYTIC_EDIT_TRIP_DELETE_ITEM = "Edit Trip Clicked Delete Receipt"

        /**
         * Runs once when the class is first loaded, before any instance exists, so vector
         * drawables referenced from resources work in compat views on this screen.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * The start time of the [Trip]
     */
    private var startCalendar: Calendar? = null

    /**
     * The end time of the [Trip]
     */
    private var endCalendar: Calendar? = null

    /**
     * The reference to the [StaticTagAdapter] being used for the tag fields
     */
    private lateinit var tagsAdapter: StaticTagAdapter

    /**
     * The id of the last selected place view. -1 means no place field has opened the search yet.
     */
    private var lastSelectedViewId: Int = -1

    /**
     * The id of the last selected vehicle
     */
    private var lastSelectedVehicleId: Int? = null

    /**
     * The [List] objects of all of the [MapRoute] objects that can be shown on the map
     */
    private var calculatedRoutes = ArrayList<MapRoute>()

    /**
     * The current [MapRoute] selected on the map
     */
    private var selectedRoute: MapRoute? = null

    /**
     * The [MapRoute] for the way back
     */
    private var wayBackRoute: MapRoute? = null

    /**
     * [TextWatcher] used for the [TripViewModel.additionalNote] TextView
     */
    private lateinit var notesTextWatcher: TextWatcher

    /**
     * Chosen start Place; for a new trip it is what updateMap routes and save sends, and for an
     * existing trip it is also copied onto trip.startPlace.
     */
    private var startPlace: Place? = null

    /**
     * Chosen end Place, handled the same way as startPlace for the trip's end.
     */
    private var endPlace: Place? = null

    /**
     * Free-text start address; it starts empty so saveTrip's strict-option check sees no text, and
     * save() unwraps it with !!, so it must not become null.
     */
    private var fullFromAddress: String? = ""

    /**
     * Free-text end address, with the same rules as fullFromAddress.
     */
    private var fullToAddress: String? = ""

    /**
     * The trip day: created in onCreate, it drives the date label and the date picker's initial
     * value, and the time pickers copy its year, month and day into startCalendar and endCalendar.
     */
    private lateinit var dateCalendar: Calendar

    /**
     * Map height saved by expandOrShrinkMap before expanding, and restored when the map shrinks
     * again.
     */
    private var defaultMapHeight = 0

    /**
     * Map padding in pixels, computed in onViewCreated from 40dp and passed to every drawPath
     * call.
     */
    private var googleMapPadding = 0

    /**
     * Whether routes come from addresses; updateMap draws an existing trip's recorded points while
     * this is false and otherwise asks the view model to calculate routes.
     */
    private var isAutoCalculate: Boolean = false

    /**
     * Pay-period bounds from the arguments; when both are present a banner shows the range and the
     * date picker cannot leave it.
     */
    private var periodStartDate: String? = null

    /**
     * End of the pay period; it becomes the date picker's maxDate.
     */
    private var periodEndDate: String? = null

    /**
     * Set by ReceiptCompressedEvent; save sends it in place of lastReceiptUrl when non-empty, and
     * each new capture clears it so an older compressed file is not paired with a newer photo.
     */
    private var compressedReceiptUrl: String? = null

    /**
     * Path of a receipt captured on this screen, with the file: scheme removed; a non-empty value
     * counts as an unsaved change, and it is cleared after a new trip is saved.
     */
    private var lastReceiptUrl: String? = null

    /**
     * Set by the date picker when the new label differs from the old one.
     */
    private var isDateChanged = false

    /**
     * Points of the selected route, copied only while auto-calculate is checked, and sent with
     * save.
     */
    private var locations: ArrayList<LatLng>? = null

    /**
     * Name of the chosen purpose or income source; for a new trip saveTrip refuses to save while
     * it is null or empty.
     */
    private var businessLine: String? = null

    /**
     * Becomes true once the user picks a new start or end place through SelectPlaceViewModel;
     * after that the routeReady observer stops trying to reselect the trip's stored polyline.
     */
    private var shouldIgnoreTripSelectedRoute = false

    /**
     * Builds the trip day: it starts as now, takes year, month and day from ARGUMENT_DATE while
     * keeping the current time of day, and is then fully replaced by PERIOD_START_DATE when that
     * parses, so the period start wins when both are given.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dateCalendar = Calendar.getInstance()

        /**
         * Set the date passed in the arguments on the calendar
         */
        arguments?.getString(ARGUMENT_DATE)?.toCalendar()?.let {
            dateCalendar.apply {
                set(Calendar.YEAR, it.get(Calendar.YEAR))
                set(Calendar.MONTH, it.get(Calendar.MONTH))
                set(Calendar.DAY_OF_YEAR, it.get(Calendar.DAY_OF_YEAR))
            }
        }

        /**
         * If there is a period start date, set the date calendar to use that
         */
        arguments?.getString("PERIOD_START_DATE")?.toDate()?.let {
            dateCalendar.time = it
        }

        // Start and end times begin as independent copies of the trip day; clone keeps later set()
        // calls on them from moving dateCalendar.
        startCalendar = dateCalendar.clone() as Calendar
        endCalendar = dateCalendar.clone() as Calendar

    }

    /**
     * Lets the base class reach the TripViewModel; it is null until setupVM runs in onViewCreated.
     */
    override fun getViewModel(): ReportSelectionViewModel<Trip>? {
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater and without attaching to container; the
        // root is returned for the fragment to attach.
        _binding = FragmentTripBinding.inflate(layoutInflater)
        return binding.root
    }




    // Private vars





    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first: everything below reads viewModel, which setupVM assigns.
        setupVM()

        // Any exception while filling the form is logged and tracked, and the remaining setup,
        // including the map and listeners, is skipped.
        try {
            // The touch view on the map tells its parent not to intercept touches between
            // ACTION_DOWN and ACTION_UP, so a drag pans the map instead of scrolling the form;
            // returning false lets the event continue.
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

            // TRIP holds a Trip as JSON; with one the screen edits that trip, without one the
            // shared view model is reset for a new trip. The update observers write the newest
            // trip back under this key.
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

            // A report token means the trip is being added to that report: the report row setup
            // below is skipped and a saved new trip returns to the report screen.
            val receiptReportTokenId: String? = arguments().getString("REPORT_TOKEN_ID", null)

            viewModel?.selectedReportTokenId = receiptReportTokenId
            // 40dp converted to pixels with the display density, for example 120 pixels at a
            // density of 3.
            googleMapPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics).toInt()
            val user = InstanceData.getUser()

            // With kilometres enabled the miles field holds kilometres; getMiles and
            // updateDeduction convert back to miles.
            if (user?.kmsEnabled == true) {
                binding.unit.setText(R.string.kms)
            }

            // Defaults for a new trip; an existing trip's values replace them below, and saved
            // argument values replace both.
            isAutoCalculate = true
            businessLine = ""

            val user1 = InstanceData.getUser()
            // Registers the @Subscribe methods on the bus for as long as the view exists;
            // onDestroyView unregisters.
            GalsatixApplication.getMainBus().register(this)
            if (trip != null) {
                // An existing trip starts with saving disabled; the isSaveEnabled observer turns
                // the button on.
                binding.saveButton.isEnabled = false
                // A locked trip gets a lock banner and its text fields and toggles are disabled;
                // the other editors check isLocked on click and show the locked dialog instead.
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

                // Prefers the income source as the purpose label unless it is null or contains the
                // text "null"; an incomeSource of "null" falls back to trip.purpose.
                businessLine = if (null != trip!!.incomeSource && !trip!!.incomeSource!!.contains("null"))
                    trip!!.incomeSource
                else
                    trip!!.purpose
                startPlace = trip?.startPlace
                endPlace = trip?.endPlace

                // Parses the trip's formatted date into dateCalendar; an empty or unparsable value
                // leaves the trip day unchanged.
                setDate(trip!!.dateFormatted)
                if (!TextUtils.isEmpty(trip!!.startedAtCoordinate)) {
                    startLatLng = TripHelper.stringToLatLng(trip!!.startedAtCoordinate!!)
                }

                if (!TextUtils.isEmpty(trip!!.endedAtCoordinate)) {
                    endLatLng = TripHelper.stringToLatLng(trip!!.endedAtCoordinate!!)
                }

                // Removes every literal "null" substring from trip.from itself before showing it,
                // so "Street, null" becomes "Street, "; the cleaned text is also what
                // fullFromAddress and later comparisons see.
                if (!TextUtils.isEmpty(trip!!.from)) {
                    if (trip!!.from!!.contains("null")) {
                        trip!!.from = trip!!.from!!.replace("null", "")
                    }
                    fullFromAddress = trip!!.from
                    binding.addressContainer
                        .setFromLocation(trip?.getShortAddress(true))
                }
                // When the trip has a saved start Place, its name, plus its address if any, is
                // rendered through an HTML format string and replaces the short address shown just
                // above.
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

                // Same cleaning and display for the end address.
                if (!TextUtils.isEmpty(trip!!.to)) {
                    if (trip!!.to!!.contains("null")) {
                        trip!!.to = trip!!.to!!.replace("null", "")
                    }
                    fullToAddress = trip!!.to
                    binding.addressContainer.setToLocation(trip?.getShortAddress(false))
                }
                // A saved end Place overrides the end label the same way.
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
                // A zero distance leaves the field empty; initDistance shows the stored distance
                // and deduction without any route request.
                if (trip!!.miles > 0) {
                    initDistance(trip!!.miles)
                }
                // Restores both toggles from the trip.
                isAutoCalculate = null != trip && trip!!.calculateRouteEnabled
                isRoundTrip = null != trip && trip!!.roundTripEnabled

                // The receipt row shows the photo label only when the trip has an image URL.
                if (trip!!.photo != null && !TextUtils.isEmpty(trip?.photo!!.imageUrl)) {
                    binding.receipt.setText(R.string.photo)
                }


                // Trips detected by GPS hide the auto-calculate and round-trip toggles.
                hideMapActionsIfIsGPSTrip(null != trip && trip!!.autoDetected)


            } else if (periodStartDate != null && periodEndDate != null) {
                val report = periodStartDate?.toDate()?.toDateRange(periodEndDate?.toDate())
                binding.bannerContainer.visibility = View.VISIBLE
                binding.bannerMessage.text = getString(R.string.add_trip_pay_period_disclaimer, report)
                binding.bannerIcon.setImageResource(R.drawable.ic_calendar)
            }

            // PLACE_FROM and PLACE_TO hold Places as JSON, written by
            // onSelectLocationPlacePressed; replaying them through that handler restores labels,
            // address fields and the trip's place after the view is recreated.
            val bundle = arguments()
            val placeFavouriteString = bundle.getString("PLACE_FROM")
            var placeFavouriteObject: Place
            if (!TextUtils.isEmpty(placeFavouriteString)) {
                placeFavouriteObject = RequestManager.getGson().fromJson(placeFavouriteString, Place::class.java)
                // The handler picks the end from lastSelectedViewId, so it is set before each
                // call.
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
            // Values saved by onPause and the toggle listeners override the trip's own; each
            // getter falls back to the current value when the key is absent.
            isAutoCalculate = bundle.getBoolean("IS_AUTO_CALCULATE", isAutoCalculate)
            isRoundTrip = bundle.getBoolean("IS_ROUND_TRIP", isRoundTrip)
            businessLine = bundle.getString("BUSINESS_LINE", businessLine)
            // DATE is written by the date picker; setDate ignores an absent or unparsable value.
            setDate(bundle.getString("DATE"))
            val vehicleName = bundle.getString("VEHICLE")
            if (!TextUtils.isEmpty(vehicleName)) {
                updateVehicleName(vehicleName)
            }
            val note = bundle.getString("NOTE")
            if (!TextUtils.isEmpty(note)) {
                binding.notes.setText(note)
            }

            // Restores which place field last opened the search; getInt returns 0 when the key is
            // absent, and every handler treats any id other than from_location as the end.
            lastSelectedViewId = arguments().getInt("PLACE_VIEW_ID")

            // Chooses a default purpose for a new trip after the saved values were read, so it
            // replaces a restored BUSINESS_LINE: with at most one business purpose the first work
            // purpose label is split and its income source preferred, otherwise the first team
            // purpose name is used.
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

            // An empty purpose shows a hint instead of text.
            if (TextUtils.isEmpty(businessLine)) {
                binding.businessLine.setHint(R.string.add_business_line)
            } else {
                binding.businessLine.text = businessLine
            }
            binding.autoCalculate.isChecked = isAutoCalculate
            binding.roundTrip.isChecked = isRoundTrip
            // Shows the trip's vehicle found by id, or, when the trip has no vehicle id, the
            // user's primary vehicle, preferring nickname over make; a match replaces any vehicle
            // name restored from the arguments.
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


            // Runs after every setDate call so the label shows the final day; it also loads the
            // trip's start and end times.
            updateDateView()
            setHasOptionsMenu(true)
            showOrHideMap()

            if (viewModel?.selectedReportTokenId.isNullOrEmpty()) {
                showReportInfo(trip?.report)
            }

            isMapDrawn = false
            val rvTags = binding.tagsContainer.rvTags
            // Each tag string of the trip becomes a Tag with null for the other two arguments.
            val items: ArrayList<Tag> = ArrayList()
            trip?.tags?.let { ts ->
                ts.forEach { t ->
                    items.add(Tag(null, null, t))
                }
            }
            // The chip tap and the box tap share one rule chain: a locked trip shows the locked
            // dialog, team tags turned off show that dialog, otherwise the tap is tracked and the
            // tag selector opens; only the event name differs.
            tagsAdapter = AddTagAdapter(items)
            tagsAdapter.onItemSelected = {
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

            // FlowLayoutManager wraps the chips onto rows; auto-measure lets the list size itself
            // to its content inside the scrolling form.
            val flm = FlowLayoutManager()
            flm.isAutoMeasureEnabled = true
            rvTags.layoutManager = flm
            rvTags.adapter = tagsAdapter
            binding.tagsContainer.updateTagsUI(trip?.tags)
            // Tags are hidden only when the team turned them off and the trip has none; existing
            // tags stay visible either way.
            binding.tagsContainer.visibility = if (user1?.team?.tagsEnabled == false && trip?.tags.isNullOrEmpty())
                View.GONE else View.VISIBLE

            // View title for a locked trip, edit title for any other trip, add title for a new
            // one.
            changeTitle(if (trip != null) if (true == trip!!.isLocked) R.string.title_activity_view_trip else R.string.title_activity_edit_trip else R.string.title_activity_add_trip)

            mapView = binding.googleMapView
            // MapView needs onCreate with the saved state before use; getMapAsync later calls
            // onMapReady on this fragment.
            mapView?.onCreate(savedInstanceState);
            binding.googleMapView.getMapAsync(this)
            // Wired last because it reads trip and the view model's strict option, both set above.
            initListeners()
        } catch (e: Exception) {
            Timber.e("error " + e.message, e)
            CloudEventManager.getInstance().trackCatch(e)
        }
    }







    /**
     * Both view models come from the activity, so their state outlives this fragment and is shared
     * with other screens, which is why observers call reset() before leaving. Each observer uses
     * viewLifecycleOwner, so it stops when the view is destroyed.
     */
    private fun setupVM() {
        viewModel = ViewModelProvider(requireActivity()).get(TripViewModel::class.java)

        viewModel!!.isShowProgress.observe(viewLifecycleOwner, Observer {
            if (it)
                showProgressProcessing()
            else
                dismissProgress()
        })

        // A null error closes any open dialog; a RemoteAPIError opens an OK dialog that is kept in
        // alertDialog.
        viewModel!!.remoteAPIError.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                dismissAlertDialog()
            } else {
                if (it is RemoteAPIError) {
                    alertDialog = UIHelper.showDialog(context, it.title, it.message, getString(R.string.ok)) { _, _ -> }
                }
            }
        })
        viewModel!!.selectedReport.observe(viewLifecycleOwner, Observer {
            binding.reportName.text = it?.name
        })

        // An existing trip was updated: the cached copy is replaced, both list view models get the
        // new trip, the TRIP argument and report row are refreshed, and the shared view model is
        // reset before navigating up.
        viewModel!!.itemUpdated.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            if (it is Trip) {
                InstanceData.UpdateTrip(trip, it)
                // Runs before trip is reassigned, because it compares the old trip's purpose with
                // the new one to adjust the unclassified counts.
                forceRefreshSpecificTripOnSummaryDetailsAndTripsScreen(it)
                trip = it
                arguments()!!.putString("TRIP", RequestManager.getGson().toJson(it))
                showReportInfo(it.report)
                viewModel!!.reset()
                Navigation.findNavController(binding.deduction).navigateUp()
            }
        })

        // Replaces the route list and picks the selection: keep the current one while its polyline
        // is still listed; else, for an existing trip whose places were not changed here, the
        // route matching the trip's polyline; else the first route. For routes A and B and a trip
        // polyline C, a route built from C is selected and appended, so three routes are drawn.
        viewModel?.routeReady?.observe(viewLifecycleOwner, Observer {
            binding.routingProgressBar.visibility = View.GONE
            calculatedRoutes.clear()
            calculatedRoutes.addAll(it)
            if (calculatedRoutes.isEmpty()) {
                return@Observer
            }
            // The first route flagged as the way back; its miles are added to the distance for a
            // round trip.
            wayBackRoute = calculatedRoutes.firstOrNull { it.isWayBack }
            // Keep the current selection while it is still among the calculated routes,
            // otherwise prefer the trip's own route, falling back to the first one.
            if (selectedRoute != null && calculatedRoutes.any { calculatedRoute -> calculatedRoute.polyline == selectedRoute?.polyline }) {
                updateSelectedRoute(selectedRoute!!)
            } else {
                trip?.let {
                    if (!shouldIgnoreTripSelectedRoute) {
                        val firstOrNull =
                            calculatedRoutes.firstOrNull { calculatedRoute -> calculatedRoute.polyline == it.polyline }
                        if (firstOrNull == null) {
                            // The route rebuilt from the trip's stored polyline takes its distance
                            // from getWayOutDistance given the way-back route's miles, or 0
                            // without one.
                            updateSelectedRoute(
                                MapRoute(
                                    it.polyline ?: "",
                                    TripHelper.decodePolylineLatLng(it.polyline ?: ""),
                                    it.getWayOutDistance(wayBackRoute?.miles?.toFloat() ?: 0f).toDouble()
                                )
                            )
                            calculatedRoutes.add(selectedRoute!!)
                        } else {
                            updateSelectedRoute(firstOrNull)
                        }
                    } else {
                        updateSelectedRoute(calculatedRoutes.first())
                    }

                } ?: updateSelectedRoute(calculatedRoutes.first())
            }
            updateMapUIBasedOnSelection()
        })
        // A routing error hides the progress bar and appears as the miles field's error;
        // updateMapUIBasedOnSelection clears it after the next successful route.
        viewModel?.calculateRouteError?.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            binding.routingProgressBar.visibility = View.GONE
            binding.miles.error = it
        })

        // An in-place update: the confirmation shows and the screen stays open, with trip and the
        // TRIP argument replaced only after the lists are told, so the old purpose is still the
        // one compared.
        viewModel!!.showItemUpdate.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }

            showAutoDismissibleConfirmation()
            forceRefreshSpecificTripOnSummaryDetailsAndTripsScreen(it)
            trip = it
            arguments()!!.putString("TRIP", RequestManager.getGson().toJson(it))
        })

        // Replaces every chip with the view model's tag strings.
        viewModel!!.showTags.observe(viewLifecycleOwner, Observer {
            it?.let {
                val tags = arrayListOf<Tag>()
                it.forEach {
                    tags.add(Tag(null, null, it))
                }
                tagsAdapter.replaceAll(tags)
            }
        })

        // The trip was deleted: lists are flagged to reload, the cached trip removed, the base
        // class drops the item, and the view model is reset before navigating up.
        viewModel!!.itemRemoved.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            showAutoDismissibleConfirmation()

            forceRereshOnSummaryDetailsAndTripsScreen()

            if (it is Trip) {
                InstanceData.RemoveTrip(trip)
                removeItem(it)
                viewModel!!.reset()
                Navigation.findNavController(binding.deduction).navigateUp()
            }
        })
        // A new trip was created. After caching and analytics there are three exits: added from a
        // report screen (a report token but no selected report) pops back to that report; a screen
        // opened with ARGUMENT_CONTEXT navigates up; otherwise a success dialog offers another
        // trip on the same date or the trip list. An existing trip simply navigates up.
        viewModel!!.isItemSaved.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }

            showAutoDismissibleConfirmation()
            forceRereshOnSummaryDetailsAndTripsScreen()

            if (it is Trip) {
                InstanceData.AddNewTrip(it)
                // Called while trip is still null for a new trip, which saveNewTripEvent uses to
                // tell a first route from an alternative.
                saveNewTripEvent(it)
                InstanceData.clearTrips()
                // Clearing the captured receipt stops isStateChanged from reporting it as unsaved.
                lastReceiptUrl = null
                if (viewModel?.selectedReportTokenId != null && viewModel?.selectedReport?.value == null) {
                    Toast.makeText(context, R.string.trip_added_to_report, Toast.LENGTH_SHORT).show()
                    Navigation.findNavController(binding.addressContainer)
                        .popBackStack(R.id.nav_report, false)
                    viewModel!!.reset()
                    return@Observer
                }
                if (trip == null) {
                    // Assigned so the dialog's add-another action can pass this trip's date.
                    trip = it
                    if (arguments().containsKey("ARGUMENT_CONTEXT")) {
                        Navigation.findNavController(binding.addressContainer).navigateUp()
                        viewModel?.reset()
                        return@Observer
                    }
                    UIHelper.showDialogWithAnimationRes(context,
                        "success_animation.json",
                        R.string.trip_added,
                        R.string.add_another_trip,
                        R.string.go_back_to_trips,
                        {
                            // The dialog can outlive the view, so each action checks _binding
                            // before touching the throwing binding getter.
                            if (_binding != null) {
                                val bundle = Bundle()
                                bundle.putString("ARGUMENT_DATE", trip?.date)
                                Navigation.findNavController(binding.addressContainer).navigateUp()
                                getGalsatixActivity()?.navigateToAddTrip(bundle)
                                viewModel?.reset()
                            }
                        }) {
                        if (_binding != null) {
                            Navigation.findNavController(binding.addressContainer).navigateUp()
                            getGalsatixActivity()?.navigateTo(R.id.nav_trips)
                            viewModel?.reset()
                        }
                    }
                } else {
                    Navigation.findNavController(binding.addressContainer).navigateUp()
                    viewModel?.reset()
                }
            }
        })

        // The pair's second value is 0 for the start and otherwise the end, matching
        // openModalForAskToCreateAFavPlace; the new place is stored in SelectPlaceViewModel,
        // marked as an edit and applied to the matching end.
        viewModel?.placeCreatedFromAddress?.observe(viewLifecycleOwner, Observer {
            ViewModelProvider(requireActivity()).get(SelectPlaceViewModel::class.java).apply {
                placeType = it.second
                selectedPlace = it.first
            }
            viewModel?.onTripEdited(if (it.second == 0) "start_place" else "end_place")
            Toast.makeText(context, R.string.done_place_created, Toast.LENGTH_SHORT).show()
            checkPlaceFromVM(it.first, it.second == 0)
            forceRefreshSpecificTripOnSummaryDetailsAndTripsScreen(trip = trip)
        })

        viewModel?.isSaveEnabled?.observe(viewLifecycleOwner, Observer {
            binding.saveButton.isEnabled = it
        })

        // Places chosen in the search sheet arrive through this view model; each is applied to its
        // end, the trip's stored route stops being preferred, and routes are recalculated.
        selectPlaceViewModel = ViewModelProvider(requireActivity()).get(SelectPlaceViewModel::class.java)

        selectPlaceViewModel?.startPlace?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                checkPlaceFromVM(it, true)
                shouldIgnoreTripSelectedRoute = true
                updateMap()
            }
        })
        selectPlaceViewModel?.endPlace?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                checkPlaceFromVM(it, false)
                shouldIgnoreTripSelectedRoute = true
                updateMap()
            }
        })
    }



    /**
     * Draws markers at the selected route's ends, copies its points when auto-calculate is
     * checked, clears the miles error and redraws every route, passing true for the selected and
     * way-back routes and false for the rest. With the mileage calculator on it writes the
     * distance: selected miles alone, or plus the way-back miles for a round trip, so 12.4 and
     * 11.9 give 24.3.
     */
    private fun updateMapUIBasedOnSelection() {
        if (selectedRoute?.locations.isNullOrEmpty().not()) {
            GoogleMapUtils.drawMarkers(
                selectedRoute!!.locations.first(),
                selectedRoute!!.locations.last(),
                map
            )
        }

        if (binding.autoCalculate.isChecked) {
            locations = ArrayList()
            locations?.addAll(selectedRoute?.locations ?: emptyList<LatLng>())
        }

        binding.miles.setError(null)

        if (map != null) {
            for (route in calculatedRoutes) {
                if (route.polyline != selectedRoute?.polyline && !route.isWayBack) {
                    GoogleMapUtils.drawPath(
                        route.locations,
                        route.polyline,
                        map,
                        googleMapPadding,
                        false
                    )
                } else {
                    GoogleMapUtils.drawPath(
                        route.locations,
                        route.polyline,
                        map,
                        googleMapPadding,
                        true
                    )
                }
            }

            viewModel?.let {
                if (it.isMileageCalculatorEnabled()) {
                    val distance = if (!isRoundTrip) {
                        selectedRoute?.miles?.toFloat() ?: 0.0f
                    } else {
                        (selectedRoute?.miles?.toFloat() ?: 0.0f) + (wayBackRoute?.miles?.toFloat()
                            ?: 0.0f)
                    }
                    lastDistance = distance
                    setDistance(distance)

                    // Scrolls the form back to its top after the distance is written.
                    binding.scrollViewTrip.fullScroll(ScrollView.FOCUS_UP)
                } else {
                    // With the calculator off, it is switched on again only under the strict
                    // manual-trip option; a null option counts as off.
                    it.updateMileageCalculatorEnabled(it.hasStrictManualTripOption ?: false)
                }
            }
        }
    }

    /**
     * Also moves the start and end points to the route's ends; the route must be non-null with at
     * least one location, or !! or first() throws.
     */
    private fun updateSelectedRoute(selected: MapRoute?) {
        selectedRoute = selected
        startLatLng = selectedRoute!!.locations.first()
        endLatLng = selectedRoute!!.locations.last()
    }

    /**
     * Marks both activity-scoped list view models so their lists reload when shown again.
     */
    private fun forceRereshOnSummaryDetailsAndTripsScreen() {
        ViewModelProviders.of(requireActivity()).get(SummaryDetailOperationViewModel::class.java)
            .isListRefreshRequired = true
        ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java)
            .isListRefreshRequired = true
    }

    /**
     * Gives both list view models the updated trip. The counts drop by one only when the current
     * trip had a null purpose and the new one has a non-empty purpose, for example 5 to 4; an old
     * empty-string purpose does not count.
     */
    private fun forceRefreshSpecificTripOnSummaryDetailsAndTripsScreen(trip: Trip?) {
        val summaryDetailOperationViewModel =
            ViewModelProviders.of(requireActivity()).get(SummaryDetailOperationViewModel::class.java)
        summaryDetailOperationViewModel.updatedTrip = trip
        val tripsViewModel =
            ViewModelProviders.of(requireActivity()).get(TripListViewModel::class.java)
        tripsViewModel.updatedTrip = trip

        // A trip without a purpose that now gets a non-empty one counts as one less unclassified trip
        if (this@TripFragment.trip?.purpose == null && trip?.purpose?.isEmpty() == false) {
            summaryDetailOperationViewModel.currentUnclassifiedCount.value =
                summaryDetailOperationViewModel.currentUnclassifiedCount.value?.minus(1)
            tripsViewModel.currentUnclassifiedCount.value =
                tripsViewModel.currentUnclassifiedCount.value?.minus(1)
        }
    }

    /**
     * The watchers are created and attached on each resume and removed in onPause, so values set
     * while onViewCreated fills the form do not mark the trip as edited; later setText calls, such
     * as setDistance after routing, do.
     */
    override fun onResume() {
        super.onResume()
        mapView?.onResume()

        notesTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(notes: Editable?) {
                viewModel?.onTripEdited("notes")
            }
        }
        binding.notes.editTextView.addTextChangedListener(notesTextWatcher)
        milesWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every change marks the miles as edited and recomputes the deduction; empty text, or
            // an exception from updateDeduction, blanks the deduction label.
            override fun afterTextChanged(miles: Editable?) {
                viewModel?.onTripEdited("miles")
                if (TextUtils.isEmpty(miles.toString())) {
                    binding.deduction.setText(R.string.empty)
                } else {
                    try {
                        updateDeduction()
                    } catch (ex: Exception) {
                        binding.deduction.setText(R.string.empty)
                    }
                }
            }
        }
        binding.miles.addTextChangedListener(milesWatcher)
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
        // Everything below, including removing the watchers, runs only when the host is an
        // GalsatixActivity.
        val activity: GalsatixActivity = getGalsatixActivity() ?: return
        activity.showDrawerIcon()

        // Saves the toggles, note and vehicle label into the arguments for onViewCreated to
        // restore; an empty note or vehicle is not written, so a value saved earlier stays.
        val bundle = arguments()
        bundle.putBoolean("IS_AUTO_CALCULATE", isAutoCalculate)
        bundle.putBoolean("IS_ROUND_TRIP", isRoundTrip)
        if (binding.notes.text.isNotEmpty()) {
            bundle.putString("NOTE", binding.notes.text)
        }
        if (!binding.vehicle.text.isNullOrEmpty()) {
            bundle.putString("VEHICLE", binding.vehicle.text)
        }
        // Detaches the watchers attached in onResume, so the next resume does not add a second
        // copy.
        binding.notes.editTextView.removeTextChangedListener(notesTextWatcher)
        binding.miles.removeTextChangedListener(milesWatcher)
    }

    /**
     * Tracks the creation with the trip's fields, then tracks an alternative route when the
     * selection is not the default: for a new trip anything but the first calculated route, for an
     * existing trip anything but its stored polyline. With routes A and B and B chosen on a new
     * trip, the event is sent.
     */
    private fun saveNewTripEvent(trip: Trip) {
        CloudEventManager.getInstance().track(
            "Trip Created", "trip id" to trip.tokenId, "auto detect" to trip.autoDetected,
            "mileage_total" to trip.miles.toString(), "From City" to trip.fromCity,
            "From State" to trip.fromState, "From Country" to trip.fromCountry, "method" to "manual",
            "from" to trip.from, "to" to trip.to, "Location Permission" to GeneralHelper.getLocationPermissionState(
                context
            ),
            "Start Method" to trip.startMethod, "Stop Method" to trip.stopMethod
        )
        // A route other than the first calculated one (or than the trip's own route) counts as an alternative
        if (calculatedRoutes.isNotEmpty() &&
            selectedRoute != null && !(this.trip == null && selectedRoute!!.polyline == calculatedRoutes.first().polyline)
        ) {
            if (this.trip != null && (selectedRoute!!.polyline == this.trip?.polyline)) return
            CloudEventManager.getInstance().track("Picked Alternative Route")
        }
    }







    /**
     * Wires every control. Under the strict manual-trip option the miles field cannot be typed
     * into and explains why on tap, round trip is hidden, and auto-calculate shows only for an
     * existing trip without route calculation; otherwise both toggles show and a GPS-detected trip
     * locks its miles the same way.
     */
    private fun initListeners() {
        val user = InstanceData.getUser()
        binding!!.date.setOnClickListener(this)
        binding!!.businessLine.setOnClickListener(this)
        binding!!.saveButton.setOnClickListener(this)
        binding!!.startEndTimeBox.setStartTimeClickListener(this)
        binding!!.startEndTimeBox.setEndTimeClickListener(this)
        binding!!.addressContainer.setFromLocationClickListener(this)
        binding!!.addressContainer.setToLocationClickListener(this)


        if (viewModel?.hasStrictManualTripOption == true) {
            // A null key listener blocks typing while the field still receives clicks.
            binding.miles.keyListener = null
            binding.miles.setOnClickListener {
                UIHelper.showDialog(
                    context,
                    R.string.error_title,
                    R.string.cannot_edit_miles_with_strict_manual_trip_option,
                )
            }

            if (trip != null) {
                binding.autoCalculate.visibility = if (trip!!.calculateRouteEnabled) View.GONE else View.VISIBLE
            } else {
                binding.autoCalculate.visibility = View.GONE
            }
            binding.roundTrip.visibility = View.GONE
        } else {
            binding.autoCalculate.visibility = View.VISIBLE
            binding.roundTrip.visibility = View.VISIBLE

            if (trip != null && trip!!.autoDetected) {
                hideMapActionsIfIsGPSTrip(true)
                binding.miles.keyListener = null
                binding.miles.setOnClickListener {
                    UIHelper.showConfirmBottomDialog(
                        context,
                        "",
                        getString(R.string.cannot_edit_miles_for_auto_detected_trips),
                        null
                    ) {}.show()
                }
            } else {
                binding.miles.setOnClickListener { v ->
                    binding.miles.isCursorVisible = true
                }
            }
        }

        // Tapping a checked auto-calculate row turns it off at once, also unchecking and disabling
        // round trip and recalculating; an unchecked row calls open() instead, and turning it on
        // is left to the switch listener below.
        binding.autoCalculate.setOnClickListener {
            if(binding.autoCalculate.isChecked()) {
                binding.autoCalculate.isChecked = false
                isAutoCalculate = false

                binding.roundTrip.isChecked = false
                binding.roundTrip.isEnabled = isAutoCalculate
                isRoundTrip = false

                updateMap()

                showOrHideMap()
            } else binding.autoCalculate.open()
        }

        binding.autoCalculate.toggleTextView.setOnClickListener {
            UIHelper.showConfirmBottomDialog(
                context,
                getString(R.string.calculate_route),
                getString(R.string.calculate_route_explain),
                null
            ) {
            }.show()
        }

        // Flips auto-calculate, tells the view model, saves it in the arguments and makes the
        // address text fields focusable only while it is off. Turning it off unchecks round trip,
        // turning it on hides the panel, and round trip is enabled only together with
        // auto-calculate.
        binding.autoCalculate.toggleSwitch.setOnClickListener { v ->
            isAutoCalculate = !binding.autoCalculate.isChecked
            viewModel?.updateMileageCalculatorEnabled(isAutoCalculate)
            binding.autoCalculate.isChecked = isAutoCalculate
            arguments().putBoolean("IS_AUTO_CALCULATE", isAutoCalculate)
            binding.addressContainer.fromLocationView.textView.setFocusableInTouchMode(!isAutoCalculate)
            binding.addressContainer.fromLocationView.textView.isFocusable = !isAutoCalculate
            binding.addressContainer.toLocationView.textView.setFocusableInTouchMode(!isAutoCalculate)
            binding.addressContainer.toLocationView.textView.isFocusable = !isAutoCalculate

            if(!isAutoCalculate) {
                binding.autoCalculate.isChecked = false

                binding.roundTrip.isChecked = false
            } else {
                binding.autoCalculate.hide()
            }

            binding.roundTrip.isEnabled = isAutoCalculate

            updateMap()

            showOrHideMap()
        }
        // Pressing GO on the end address keyboard recalculates through onEditorAction.
        binding!!.addressContainer.toLocationView.textView.setOnEditorActionListener(this)
        // Same pattern for round trip; the route is recalculated only while the map view is
        // visible.
        binding.roundTrip.setOnClickListener {
            if(binding.roundTrip.isChecked()) {
                binding.roundTrip.isChecked = false
                isRoundTrip = false

                if (mapView?.visibility == View.VISIBLE) updateMap()
            } else binding.roundTrip.open()
        }

        // Reads the current state and inverts it, so a checked switch becomes unchecked and the
        // reverse.
        binding.roundTrip.toggleSwitch.setOnClickListener { v ->
            isRoundTrip = binding.roundTrip.isChecked
            isRoundTrip = !isRoundTrip
            binding.roundTrip.isChecked = isRoundTrip

            if(!isRoundTrip) {
                binding.roundTrip.isChecked = false
            } else {
                binding.roundTrip.hide()
            }

            if (mapView?.visibility == View.VISIBLE) updateMap()
        }

        binding.roundTrip.toggleTextView.setOnClickListener {
            UIHelper.showConfirmBottomDialog(
                context,
                getString(R.string.round_trip),
                getString(R.string.round_trip_explain),
                null
            ) {
            }.show()
        }

        // Shows the receipt captured on this screen first, otherwise the trip's stored image; with
        // neither it asks the activity to take a picture. The receipt dialog's delete action goes
        // through tryToDeleteReceipt.
        binding!!.receipt.setOnClickListener(View.OnClickListener {
            if (trip?.isLocked == true) {
                showItemLockedDialog(context, R.string.trip)
                return@OnClickListener
            }

            var receiptToShow = lastReceiptUrl
            if (receiptToShow == null || receiptToShow.isEmpty()) {
                if (trip == null || trip!!.photo == null) {
                    (activity as GalsatixActivity?)!!.takePicture()
                    return@OnClickListener
                } else if (trip!!.photo!!.imageUrl.isNullOrEmpty()) {
                    (activity as GalsatixActivity?)!!.takePicture()
                    return@OnClickListener
                }
            }

            if (receiptToShow != null && !receiptToShow.isEmpty()) {
                UIHelper.showReceiptDialog(
                    activity as Context?,
                    receiptToShow
                ) { tryToDeleteReceipt() }
            } else if (trip != null && trip!!.photo != null && !trip!!.photo!!.imageUrl.isNullOrEmpty()) {
                receiptToShow = trip!!.photo!!.imageUrl
                UIHelper.showReceiptDialog(
                    activity as Context?
                    , receiptToShow
                ) { tryToDeleteReceipt() }
            }
        })
        // Picks a vehicle from the user's list; the choice sets trip.vehicleId and
        // lastSelectedVehicleId, which isStateChanged counts as a change and save sends, and the
        // label prefers nickname over make. The add button posts two bus events in order; with no
        // vehicles an explanatory dialog opens.
        binding!!.vehicle.setOnClickListener(View.OnClickListener {
            if (trip?.isLocked == true) {
                showItemLockedDialog(context, R.string.trip)
                return@OnClickListener
            }

            if (user != null && user!!.vehicles != null && user!!.vehicles.size > 0) {
                val adapter = VehiclesListAdapter(activity)

                // We display a dialog with the currently available vehicles.
                val dialog = AlertDialog.Builder(requireActivity())
                    .setAdapter(
                        adapter
                    ) { dialog, which ->
                        val selected = adapter.getItem(which)
                        trip?.vehicleId = selected.id
                        lastSelectedVehicleId = selected.id
                        viewModel?.onTripEdited("vehicle")

                        var vehicleEntered = selected.nickname
                        if (vehicleEntered.isNullOrEmpty()) {
                            vehicleEntered = selected.make
                        }
                        updateVehicleName(vehicleEntered)
                    }
                    .setNeutralButton(
                        R.string.add
                    ) { dialog, which ->
                        GalsatixApplication.getMainBus().post(VehiclesPressedEvent())
                        GalsatixApplication.getMainBus().post(VehicleAddPressedEvent())
                    }
                    .setPositiveButton(
                        R.string.ok,
                        null
                    )
                    .show()
            } else {
                val alertDialog = UIHelper.showDialog(
                    activity as Context?,
                    R.string.no_vehicles_yet,
                    R.string.no_vehicles_yet_now,
                    R.string.ok, { dialog, which -> })
            }
        })

        // Dialog results are received through the activity's fragment manager, tied to this
        // fragment's lifecycle. A tag result replaces the view model's tags, redraws the chips and
        // marks the trip edited; a result that is not a list is ignored.
        activity?.supportFragmentManager?.setFragmentResultListener("tag_dialog_request", this) { key, bundle ->
            val selectedItems = bundle.get("selected_items") as? List<String>
            selectedItems?.let {

                viewModel?.saveTags(it)
                binding.tagsContainer.updateTagsUI(viewModel?.tags)

                viewModel?.onTripEdited("tags")
            }
        }
        // A report result is attached to the trip, marked as an edit and passed to the view model
        // with a pair built from the trip.
        activity?.supportFragmentManager?.setFragmentResultListener("report_dialog_request", this) { key, bundle ->
            val selectedItem = bundle.getSerializable("selected_report") as? Report
            selectedItem?.let {
                // The pair is built from the trip reference before the report is assigned, with 0
                // as its second value. A new trip has no reference yet; TripViewModel.addToReport
                // checks the first value for null.
                val tripReport = Pair(trip, 0) as Pair<Trip, Int>

                trip?.report = it
                viewModel?.onTripEdited("report")
                viewModel?.addToReport(it, tripReport)
            }
        }
        activity?.supportFragmentManager?.setFragmentResultListener("report_dialog_navigate", this) { key, bundle ->
            findNavController().navigate(R.id.nav_report)
        }
        activity?.supportFragmentManager?.setFragmentResultListener("feedback_action_key", this) { key, bundle ->
            showAutoDismissibleConfirmation()
        }
        // A delete result passes the current trip to the view model's deleteItem.
        activity?.supportFragmentManager?.setFragmentResultListener("delete_action_key", this) { key, bundle ->
            deleteItem(trip)
        }
    }

    /**
     * Hides both route toggles for GPS-detected trips and shows them otherwise.
     */
    private fun hideMapActionsIfIsGPSTrip(isAutoDetected: Boolean) {
        binding.autoCalculate.visibility = if (isAutoDetected) View.GONE else View.VISIBLE
        binding.roundTrip.visibility = if (isAutoDetected) View.GONE else View.VISIBLE

    }

    /**
     * Reverses onViewCreated: unregisters from the bus, clears the mileage state in the view
     * model, destroys the MapView and drops the binding, after which only _binding?. calls are
     * allowed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        GalsatixApplication.getMainBus().unregister(this)
        viewModel?.clearMileageEnabled()
        mapView?.onDestroy()
        mapView = null
        map = null
        _binding = null
    }
    /**
     * Shows the name of the selected vehicle.
     *
     * @param vehicleEntered Name to show.
     */
    private fun updateVehicleName(vehicleEntered: String?) {
        // Uses _binding?. so a late dialog choice does nothing once the view is gone.
        _binding?.vehicle?.setText(vehicleEntered)
    }

    /**
     * Opens the tag selector for the current trip, preselecting the edited tags if there are any.
     */
    private fun onAddOrEditTag() {
        // Builds a throwaway Trip with the same token to carry the tags to preselect: tags edited
        // on this screen win over the trip's stored tags. The selection comes back under
        // tag_dialog_request.
        val tagItem = Trip(trip?.tokenId, null)
        if (viewModel?.tags == null) {
            tagItem.tags = trip?.tags
        } else {
            tagItem.tags = viewModel?.tags
        }
        val tagDialog = TagDialogFragment.newInstance(arrayListOf<Item>(tagItem))
        activity?.let {
            tagDialog.show(it.supportFragmentManager, "OptionsSelectorDialog")
        }
    }





    /**
     * Handles a captured photo: URL and URI go into the arguments, lastReceiptUrl drops the file:
     * scheme (file:/x/a.jpg becomes /x/a.jpg), the previous compressed path is cleared and the
     * activity compresses the image when a URI exists, replying with ReceiptCompressedEvent. An
     * existing trip gets a new Photo and its photoAttributes cleared, so an earlier delete marker
     * is dropped.
     */
    @Subscribe
    fun onReceiptCaptured(event: PictureCapturedEvent) {
        Timber.d("Transaction onReceiptCaptured")
        arguments().apply {
            putString(TransactionFragment.IMAGE_URL, event.url)
            event.uri?.let {
                putString(TransactionFragment.IMAGE_URI, event.uri.toString())
            }
        }

        lastReceiptUrl = event.url.replace("file:", "")
        compressedReceiptUrl = null

        event.uri?.let {
            val galsatixActivity = activity as GalsatixActivity
            galsatixActivity.compressImage(event.uri, event.url)
        }

        trip?.let {
            trip!!.photo = Photo()
            trip!!.photo!!.imageUrl = event.url
            trip!!.receiptUrl = lastReceiptUrl
            trip!!.photoAttributes = null
            viewModel?.onTripEdited("image")
        }
        binding.receipt.setText(R.string.photo)
    }

    @Subscribe
    fun onReceiptCompressedEvent(event: ReceiptCompressedEvent) {
        compressedReceiptUrl = event.url
    }

    /**
     * Forgets both captured paths; an existing trip loses its photo and gets PhotoAttributes with
     * _destroy set, which isStateChanged reports as a change. Clearing the label is wrapped
     * because binding throws once the view is gone.
     */
    private fun deleteReceipt() {
        lastReceiptUrl = null
        compressedReceiptUrl = null
        trip?.let {
            trip!!.photo = null
            val photoAttributes = PhotoAttributes()
            photoAttributes.image = null
            photoAttributes._destroy = true
            trip!!.photoAttributes = photoAttributes
        }
        try {
            binding.receipt.text = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the report row only when reports are enabled for the user. A tap tracks the given
     * report, stops for a locked trip, and opens the report picker with the trip's report or the
     * view model's selection and the trip date, falling back to the label parsed as MMM d, yyyy.
     * The label shows the report name, or its id when the name is empty.
     */
    private fun showReportInfo(report: Report?) {
        binding.reportName.visibility =
            if (InstanceData.getUser()?.isReportEnabled == true) View.VISIBLE else View.GONE
        binding.reportName.setOnClickListener {
            report?.let {
                CloudEventManager.getInstance().track(
                    "Clicked Choose Report", "report_id" to it.tokenId,
                    "report_identifier" to it.id, "channel" to "Trip Detail",
                    "item_type" to "trip", "report_status" to it.status,
                    "report_name" to it.name, "report_total" to it.amount,
                    "mileage_total" to it.mileageTotal,
                    "expense_total" to it.expenseTotal,
                    "date_range" to it.dateRange
                )
            }
            if (trip?.isLocked == true) {
                showItemLockedDialog(context, R.string.trip)
                return@setOnClickListener
            }
            val dialog = ReportsDialogFragment.newInstance(
                trip?.report ?: viewModel?.selectedReport?.value,
                trip?.getParsedDate()
                    ?: binding.date.text?.toDate("MMM d, yyyy")
            )
            val activity = activity
            if (activity != null && dialog != null) {
                dialog.show(activity.supportFragmentManager, "ReportsDialogFragment")
            }
        }
        if (report == null) return
        if (TextUtils.isEmpty(report.name)) {
            binding.reportName.text = report.id
        } else binding.reportName.text = report.name
    }

    /**
     * Always false for a new trip. For an existing trip, && binds tighter than ||, so the purpose
     * counts only when non-null and different from both purpose and income source. Tags count when
     * edited tags exist and the trip has none, the sizes differ, or an edited tag is absent:
     * stored a, b and edited a, c gives true.
     */
    override fun isStateChanged(): Boolean {
        return if (trip == null) false else businessLine != null && businessLine != trip!!.purpose && businessLine != trip!!.incomeSource ||
                isAutoCalculate != trip!!.calculateRouteEnabled ||
                isRoundTrip != trip!!.roundTripEnabled ||
                binding.date.text != trip!!.dateFormatted ||
                binding.notes.text != (if (trip!!.notes == null) "" else trip!!.notes) ||
                lastSelectedVehicleId != null ||
                isAddressChanged ||
                trip!!.photoAttributes != null && trip!!.photoAttributes!!._destroy!! ||
                viewModel?.tags != null &&
                (trip?.tags == null || (viewModel?.tags!!.size != trip?.tags!!.size
                        || viewModel?.tags!!.any { tag ->
                    trip?.tags?.contains(tag) != true
                })) ||
                !TextUtils.isEmpty(lastReceiptUrl) || super.isStateChanged()
    }


    private fun showHelp() {
        UIHelper.showDialog(context,
            getString(R.string.calculate_route),
            getString(R.string.calculate_route_explain),
            getString(R.string.got_it)) { _, _ ->

        }
    }

    /**
     * Only delete, feedback and unmerge can show: delete and feedback need an existing trip, a
     * locked trip hides delete, and unmerge follows parentTrip. A menu without one of these ids
     * throws on findItem, which the catch absorbs, leaving later items as they were.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        Timber.d("onPrepareOptionsMenu called")

        try {
            menu.findItem(R.id.action_share).isVisible = false
            menu.findItem(R.id.action_save).isVisible = false
            menu.findItem(R.id.action_delete).isVisible = trip != null
            menu.findItem(R.id.action_help).isVisible = false
            if (trip != null) {
                menu.findItem(R.id.action_give_feedback).isVisible = true

                if (true == trip!!.isLocked) {
                    menu.findItem(R.id.action_save).isVisible = false
                    menu.findItem(R.id.action_delete).isVisible = false
                }
            }

            menu.findItem(R.id.action_merge).isVisible = false
            menu.findItem(R.id.action_unmerge).isVisible = trip?.parentTrip ?: false
            menu.findItem(R.id.action_select).isVisible = false
            menu.findItem(R.id.action_classify_as).isVisible = false
            menu.findItem(R.id.action_select_all).isVisible = false
            menu.findItem(R.id.action_filter).isVisible = false
            menu.findItem(R.id.action_sort_alphabetically).isVisible = false
            menu.findItem(R.id.action_sort_most_recent).isVisible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * After confirmation it asks the server to split the trip. On success it resets the view
     * model, leaves the screen, updates the cache and corrects the user's unclassified count:
     * minus one when this trip had no purpose, plus one per returned trip without one, so 10
     * becomes 9 and then 11 for two unclassified parts. TripSavedEvent then goes out on the bus.
     */
    fun unmerge() {
        if (trip == null) return

        val context = requireContext()

        AlertDialog.Builder(context)
            .setMessage(getString(R.string.unmerge_trip_description))
            .setPositiveButton(android.R.string.yes) { _, _ ->
                showProgress(R.string.unmerging)
                RemoteApi.getInstance()
                    .unmergeTrips(trip!!.tokenId, { response ->
                        if (handleResponseAndAutoDismissConfirmation(response)) return@unmergeTrips
                        CloudEventManager.getInstance().track("Trip Unmerged")

                        binding.deduction?.let {
                            viewModel!!.reset()
                            Navigation.findNavController(binding.deduction!!).navigateUp()
                            InstanceData.UpdateUnmergedTrips(
                                response.body(),
                                trip
                            )
                            InstanceData.getUser()?.let { user ->
                                if (user.totalUncategorizedTripsCount != null) {
                                    if (trip!!.purpose != null) {
                                        if (trip!!.purpose!!.isEmpty())
                                            user.totalUncategorizedTripsCount =
                                                user.totalUncategorizedTripsCount!!.toInt() - 1
                                    } else user.totalUncategorizedTripsCount =
                                        user.totalUncategorizedTripsCount!!.toInt() - 1
                                    for (trip in response.body()!!) {
                                        if (trip.purpose == null || trip.purpose!!.isEmpty())
                                            user.totalUncategorizedTripsCount =
                                                user.totalUncategorizedTripsCount!!.toInt() + 1
                                    }
                                }
                            }
                            GalsatixApplication.getMainBus()
                                .post(TripSavedEvent(trip, true))
                        }
                    }, this)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Applies a Place to the end named by lastSelectedViewId: from_location means the start, any
     * other id the end. The place JSON is saved in the arguments. A saved place (non-empty token)
     * shows as name and address; a plain address shows as text, becomes the full address and is
     * marked edited. Finally the place is set on the trip, with its token, and on the local field.
     */
    @Subscribe
    fun onSelectLocationPlacePressed(event: SelectLocationPlacePressedEvent) {
        // Picking a place turns the view model's mileage calculator back on when routes are
        // calculated or the strict option applies.
        if (isAutoCalculate || viewModel?.hasStrictManualTripOption == true)
            viewModel?.updateMileageCalculatorEnabled(true)
        val textView =
            if (lastSelectedViewId == R.id.from_location) binding.addressContainer.fromLocationView else binding.addressContainer.toLocationView
        arguments().putString(
            if (lastSelectedViewId == R.id.from_location) "PLACE_FROM" else "PLACE_TO",
            RequestManager.getGson().toJson(event.place)
        )

        if (trip != null) {
            if (lastSelectedViewId == R.id.from_location)
                trip?.startPlace = null
            else
                trip?.endPlace = null
        } else {
            if (lastSelectedViewId == R.id.from_location)
                startPlace = null
            else
                endPlace = null
        }
        if (!TextUtils.isEmpty(event.place.tokenId)) {
            val address = event.place.getAddress(true)
            if (!address.isNullOrBlank()) textView.setText(HtmlCompat.fromHtml(
                getString(
                    R.string.team_place_address_format,
                    event.place.name,
                    address
                ), HtmlCompat.FROM_HTML_MODE_LEGACY
            ))
            else textView.setText(HtmlCompat.fromHtml(
                getString(R.string.team_place_format, event.place.name),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ))
        } else {
            textView.text = event.place.getAddress()
            if (textView === binding.addressContainer.fromLocationView) {
                fullFromAddress = event.place.getAddress()
                viewModel?.onTripEdited("start_place")
            } else {
                fullToAddress = event.place.getAddress()
                viewModel?.onTripEdited("end_place")
            }
        }
        if (trip != null) {
            if (lastSelectedViewId == R.id.from_location) {
                trip!!.startPlace = event.place
                trip!!.startPlaceToken = event.place.tokenId
            } else {
                trip!!.endPlace = event.place
                trip!!.endPlaceToken = event.place.tokenId
            }
        }
        if (lastSelectedViewId == R.id.from_location)
            startPlace = event.place
        else
            endPlace = event.place
    }

    /**
     * GO recalculates routes and consumes the action; other actions return false for default
     * handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            updateMap()
            return true
        }
        return false
    }




    /**
     * Does nothing until the map exists. An existing trip with auto-calculate off, or
     * ignoreAutoCalculate set, draws its recorded points and stored miles without a request.
     * Otherwise it builds routing addresses, from the trip's places for an existing trip or the
     * local ones for a new trip, and requests routes when both are non-empty; so a new trip routes
     * whatever auto-calculate says.
     */
    private fun updateMap(ignoreAutoCalculate: Boolean = false) {
        Timber.d("updateMap called $trip -- isAutoCalculate $isAutoCalculate -- ignoreAutoCalculate $ignoreAutoCalculate")
        if (map == null) {
            return
        }

        if (trip != null && (!isAutoCalculate || ignoreAutoCalculate)) {
            val routePoints: MutableList<LatLng> = mutableListOf()
            // Each recorded location is a "lat,lng" string; "40.1,-73.9" becomes LatLng(40.1,
            // -73.9), and entries with fewer than two parts are skipped.
            for (location in trip!!.locations.orEmpty()) {
                val latLng = location.split(",")
                if (latLng.size < 2) {
                    continue
                }
                routePoints.add(LatLng(latLng[0].toDouble(), latLng[1].toDouble()))
            }

            if (routePoints.isNotEmpty()) {
                val startLatLng = routePoints.first()
                val endLatLng = routePoints.last()
                GoogleMapUtils.drawMarkers(startLatLng, endLatLng, map!!)
            }

            val encodedPolyline = trip?.polyline
            GoogleMapUtils.drawPath(routePoints, encodedPolyline, map!!, googleMapPadding, true)

            var tripMiles = trip!!.miles

            setDistance(tripMiles)

            closeKeyboard()
            _binding?.routingProgressBar?.visibility = View.GONE
            return

        } else if (!ignoreAutoCalculate) {
            var fromAddress =
                getRoutingAddress(trip?.startPlace, fullFromAddress)
            var toAddress = getRoutingAddress(trip?.endPlace, fullToAddress)

            if (trip == null) {
                fromAddress = getRoutingAddress(startPlace, fullFromAddress)
                toAddress = getRoutingAddress(endPlace, fullToAddress)
            }

            if (!TextUtils.isEmpty(fromAddress) && !TextUtils.isEmpty(toAddress)) {
                try {
                    binding.routingProgressBar.visibility = View.VISIBLE
                    viewModel?.calculateRoutes(fromAddress ?: "", toAddress ?: "", isRoundTrip)
                } catch (e: UnsupportedEncodingException) {
                    CloudEventManager.getInstance().trackCatch(e)
                }
            }
        }
        closeKeyboard()
    }

    /**
     * This method is used to get the start and end addresses used for routing.
     */
    private fun getRoutingAddress(place: Place?, fullFromAddress: String?): String? {
        // Prefers the place's coordinates as "lat,lng" when both are non-zero, then its street,
        // then the free-text address. A value without a comma gets the place's city and country
        // appended, so street S, city C and country K give "S, C, K"; coordinates already contain
        // a comma and are never extended.
        var address = if (place != null && place.latitude != 0.0 && place.longitude != 0.0)
            "${place.latitude},${place.longitude}"
        else null
        if (address == null) {
            address = place?.street ?: fullFromAddress
        }

        if (place != null && address != null && !address.contains(",") && place.city != null && place.country != null) {
            address += ", ${place.city}, ${place.country}"
        }
        return address
    }

    /**
     * Save returns whatever saveTrip returns; delete and feedback open the same feedback dialog in
     * different modes and are tracked only when a trip exists.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> saveTrip()

            R.id.action_delete -> {
                trip?.let {
                    onDeleteOrFeedback(it, true, false)
                    CloudEventManager.getInstance()
                        .track("Clicked Delete Trip From Edit Trip")
                }
                true
            }

            R.id.action_give_feedback -> {
                trip?.let {
                    onDeleteOrFeedback(it, false, true)
                    CloudEventManager.getInstance()
                        .track("Clicked Give Feedback From Edit Trip")
                }
                true
            }

            R.id.action_unmerge -> {
                unmerge()
                true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun onDeleteOrFeedback(
        trip: Trip,
        isDeleteForm: Boolean,
        isFeedbackForm: Boolean,
    ) {
        val tripFeedbackDialogFragment = TripFeedbackDialogFragment.newInstance(trip, isFeedbackForm, isDeleteForm)
        activity?.let { tripFeedbackDialogFragment.show(it.supportFragmentManager, "CommuteDialogFragment") }

    }

    /**
     * Validates in order, showing a message and returning true on the first failure: a save in
     * progress, a new trip without purpose, a route request still running, the strict option's
     * required start and end, an empty distance, only one of the start and end times set, a team
     * purpose needed for the report, and a large distance change.
     */
    private fun saveTrip(): Boolean {
        Timber.d("action_save called")
        if (isProgressShowing) {
            return true
        }

        if (trip == null && (businessLine == null || businessLine!!.isEmpty())) {
            UIHelper.showDialog(
                activity,
                R.string.dialog_transaction_enter_purpose,
                R.string.empty,
                R.string.ok
            ) { _, _ -> }
            return true
        }

        val routingProgressBar = binding.routingProgressBar
        if (routingProgressBar.visibility == View.VISIBLE) {
            Toast.makeText(
                context,
                R.string.routing_request_in_progress,
                Toast.LENGTH_SHORT
            ).show()
            return true
        }

        if (viewModel?.hasStrictManualTripOption == true) {
            // Under the strict option an end counts as given when it has free text or a Place on
            // the trip or in this fragment.
            if (fullFromAddress?.isEmpty() == true && trip?.startPlace == null && startPlace == null) {
                UIHelper.showDialog(
                    activity,
                    R.string.error_title,
                    R.string.trip_validation_start_address_required,
                    R.string.ok
                ) { _, _ -> }
                return true
            }

            if (fullToAddress?.isEmpty() == true && trip?.endPlace == null && endPlace == null) {
                UIHelper.showDialog(
                    activity,
                    R.string.error_title,
                    R.string.trip_validation_end_address_required,
                    R.string.ok
                ) { _, _ -> }
                return true
            }
        }

        if (TextUtils.isEmpty(binding.miles.text.toString())) {
            binding.miles.error = getString(R.string.invalid_mileage)
            return true
        }

        // Both calendars start as clones in onCreate, so this only fails when exactly one of them
        // is null.
        if (startCalendar != null && endCalendar == null || startCalendar == null && endCalendar != null) {
            Toast.makeText(
                context,
                R.string.start_end_times_required,
                Toast.LENGTH_SHORT
            ).show()
            return true
        }

        if (needsToClassifyAsTeamPurpose(
                trip?.report,
                viewModel?.selectedReportTokenId,
                businessLine
            )
        ) {
            UIHelper.showDialog(
                activity,
                R.string.error_title,
                R.string.missing_work_purpose_error,
                R.string.ok
            ) { _: DialogInterface?, _: Int ->
                _binding?.businessLine?.performClick()
            }
            return true
        }

        // Asks before saving a change of 25% or more when the new distance is above 50 miles,
        // measured against the new value: stored 60 and new 90 gives 30/90 = 0.33, so it asks; new
        // 70 gives 10/70 = 0.14 and saves directly.
        if (trip != null && getMiles() > 50.0f && abs(getMiles() - trip!!.miles) / getMiles() >= 0.25) {
            UIHelper.showYesNoDialogWithCancel(
                requireContext(),
                R.string.trip_validation_large_change_title,
                R.string.trip_validation_large_change,
                R.string.yes_save_trip,
                { _: DialogInterface?, _: Int -> save() },
                { _: DialogInterface?, _: Int -> }
            )
            return true
        }

        save()
        return true
    }

    /**
     * Saves the changes made to the trip.
     */
    private fun save() {
        // Collects the form for the view model: the compressed receipt path when available, else
        // the captured one; distance in miles; the raw date label; and both address strings,
        // unwrapped with !!.
        val startAddress = fullFromAddress
        val endAddress = fullToAddress
        val miles = getMiles()
        showProgressSaving()
        viewModel!!.save(
            trip,
            if (compressedReceiptUrl.isNullOrEmpty()) lastReceiptUrl else compressedReceiptUrl,
            businessLine,
            binding.notes.text,
            binding.date.text.orEmpty(),
            miles,
            startAddress!!,
            endAddress!!,
            startPlace,
            endPlace,
            binding.autoCalculate.isChecked,
            binding.roundTrip.isChecked,
            locations,
            lastSelectedVehicleId,
            startCalendar,
            endCalendar
        )
    }

    private fun deleteItem(currentTrip: Trip?) {
        viewModel!!.deleteItem(currentTrip)
    }

    /**
     * Marker taps are consumed so they do nothing, a map tap posts TripMapEvent with the trip,
     * only zoom and scroll gestures stay on, a tapped polyline selects the matching calculated
     * route, and the first draw waits for the map load callback.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        Timber.d("onMapReady callback")
        try {
            map = googleMap

            map!!.setOnMarkerClickListener { true }
                if (map == null) {
                    Timber.e("Google map is null, this should never happen")
                    return
                }

                map!!.setOnMapClickListener {
                    GalsatixApplication.getMainBus().post(TripMapEvent(trip))
                }

                val uiSettings = map!!.uiSettings
                uiSettings.setAllGesturesEnabled(false)
                uiSettings.isZoomGesturesEnabled = true
                uiSettings.isScrollGesturesEnabled = true

                map!!.setOnPolylineClickListener { polyLine: Polyline ->
                    val id = polyLine.tag
                    // A tap on the selected route does nothing; during a round trip the way-back
                    // line cannot be selected, and a tag matching no route is ignored.
                    if (id != selectedRoute?.polyline) {
                        if (isRoundTrip && id == wayBackRoute?.polyline ?: "") {
                            return@setOnPolylineClickListener
                        }
                        val foundRoute = calculatedRoutes.firstOrNull {
                            it.polyline == id
                        }

                        foundRoute?.let {
                            updateSelectedRoute(it)
                            updateMapUIBasedOnSelection()
                        }
                    }
                }

                map!!.setOnMapLoadedCallback {
                    updateMap(false)
                    isMapDrawn = true
                }
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    /**
     * Closes the keyboard before the fragment goes away; the MapView was normally destroyed and
     * nulled in onDestroyView, so the call here only acts when that did not happen.
     */
    override fun onDestroy() {
        Timber.d("onDestroyView")

        try {
            closeKeyboard()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
        mapView?.onDestroy()
        mapView = null
        map = null
    }

    /**
     * MapView needs the host lifecycle forwarded; this and the following overrides pass each event
     * on while it exists.
     */
    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    /**
     * Toggles between a full-height interactive map and the compact one. Expanding hides the form
     * details, enables all gestures, saves the current height and locks the scroll view; shrinking
     * restores them and redraws. It unwraps both map and mapView with !!.
     */
    private fun expandOrShrinkMap() {
        if (binding.infoContainer.visibility == View.VISIBLE) {
            binding.infoContainer.visibility = View.GONE
            val uiSettings = map!!.uiSettings
            uiSettings.setAllGesturesEnabled(true)
            val mapParams = mapView!!.layoutParams
            defaultMapHeight = mapView!!.height
            mapParams.height = binding.scrollViewTrip.height
            mapView!!.requestLayout()
            binding.scrollViewTrip.isEnabled = false
        } else {
            binding.infoContainer.visibility = View.VISIBLE

            val uiSettings = map!!.uiSettings
            uiSettings.setAllGesturesEnabled(false)
            val mapParams = mapView!!.layoutParams
            mapParams.height = defaultMapHeight
            mapView!!.requestLayout()
            binding.scrollViewTrip.isEnabled = true

            updateMap(false)
        }
    }

    /**
     * Shows the end time in the locale's short format, for example 2:05 PM in a US locale; nothing
     * happens while endCalendar is null or the view is gone.
     */
    private fun updateEndTime() {
        endCalendar?.let {
            _binding?.startEndTimeBox?.setEndTime(
                DateFormat.getTimeInstance(
                    DateFormat.SHORT
                ).format(
                    it.time
                )
            )
        }
    }

    private fun updateStartTime() {
        startCalendar?.let {
            _binding?.startEndTimeBox?.setStartTime(
                DateFormat.getTimeInstance(
                    DateFormat.SHORT
                ).format(
                    it.time
                )
            )
        }
    }




    /**
     * Closes both toggle panels before handling any tap.
     */
    override fun onClick(v: View) {
        binding.autoCalculate.hide()
        binding.roundTrip.hide()
        when (v.id) {
            R.id.business_line -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                // Without a user only the explanatory dialog shows; the toast below shows whenever
                // the user is null or has no purposes.
                val currentUser = InstanceData.getUser()
                if (currentUser != null) {
                    showPurposeSelectorDialog(
                        requireContext(), requireActivity().supportFragmentManager, businessLine,
                        object : OnItemSelectedListener<ItemsFilterOption> {
                            // Ignored once the view is gone. A team member choosing a name outside
                            // the team purposes loses any report on the trip or in the view model,
                            // with a toast; then the choice is saved in the arguments and label,
                            // the report row refreshed, the trip marked edited and the deduction
                            // recalculated from the field.
                            override fun onItemSelected(item: ItemsFilterOption) {
                                if (_binding == null) return
                                businessLine = item.name
                                // A purpose outside the team's purposes is personal and can't stay on a report
                                val user = InstanceData.getUser()
                                val line = businessLine
                                if (user != null && line != null && user.isTeamMember && !user.isTeamPurpose(line)) {
                                    if (trip?.report != null || viewModel?.selectedReport?.value != null || viewModel?.selectedReportTokenId.isNullOrEmpty().not()) {
                                        Toast.makeText(
                                            context,
                                            R.string.personal_trips_are_not_included_on_reports,
                                            Toast.LENGTH_LONG
                                        ).show()
                                        trip?.report = null
                                        viewModel?.selectedReport?.value = null
                                    }
                                }
                                arguments().putString("BUSINESS_LINE", businessLine)
                                _binding?.businessLine?.text = businessLine
                                showReportInfo(trip?.report)
                                viewModel?.onTripEdited("purpose")
                                updateDeduction(null)
                            }
                        }
                    )
                } else {
                    UIHelper.showDialog(
                        activity as Context?,
                        R.string.no_business_lines_yet,
                        R.string.add_one_in_settings,
                        R.string.ok
                    ) { _, _ -> }
                }
                if (currentUser?.allPurposes.isNullOrEmpty()) {
                    Toast.makeText(
                        activity as Context?, R.string.no_income_source_toast, Toast.LENGTH_LONG
                    ).show()
                }
            }

            R.id.date -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                if (trip?.autoDetected == true) {
                    UIHelper.showConfirmBottomDialog(
                        context,
                        "",
                        getString(R.string.cannot_edit_date_for_auto_detected_trips),
                        null
                    ) {}.show()
                    return
                }
                // Opens on dateCalendar's day with no date-set listener; the custom OK button
                // applies the date through MyOnDateSetListener, and the picker is bounded by the
                // pay period when given.
                val dialog = DatePickerDialog(
                    requireContext(), null, dateCalendar.get(
                        Calendar.YEAR
                    ), dateCalendar.get(Calendar.MONTH), dateCalendar.get(
                        Calendar.DATE
                    )
                )
                periodEndDate?.toDate()?.let {
                    dialog.datePicker.maxDate = it.time
                }
                periodStartDate?.toDate()?.let {
                    dialog.datePicker.minDate = it.time
                }
                val onClickListener = MyOnDateSetListener(dialog)
                dialog.setButton(
                    DatePickerDialog.BUTTON_POSITIVE, getString(R.string.ok), onClickListener
                )
                dialog.show()
            }

            R.id.ev_end_time -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                if (trip?.autoDetected == true) {
                    UIHelper.showConfirmBottomDialog(
                        context,
                        "",
                        getString(R.string.cannot_edit_time_for_auto_detected_trips),
                        null
                    ) {}.show()
                    return
                }

                // Starts from the current end time, or the trip day's time when there is none.
                val initHour = endCalendar?.get(Calendar.HOUR_OF_DAY) ?: dateCalendar.get(
                    Calendar.HOUR_OF_DAY
                )
                val initMinute =
                    endCalendar?.get(Calendar.MINUTE) ?: dateCalendar.get(Calendar.MINUTE)

                // false selects the 12-hour clock. An end before the start on the same day is
                // refused: start 9:30 with end 9:15 shows a toast, 10:00 is accepted. The accepted
                // time is placed on the trip day.
                TimePickerDialog(requireContext(), object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                        startCalendar?.let { it ->
                            val startHour = it.get(Calendar.HOUR_OF_DAY)
                            val startMinutes = it.get(Calendar.MINUTE)
                            if ((startHour == hourOfDay && startMinutes > minute) || startHour > hourOfDay) {
                                Toast.makeText(
                                    context, R.string.end_time_is_before_start_time, 0
                                ).show()
                                return
                            }
                        }

                        if (endCalendar == null) {
                            endCalendar = Calendar.getInstance()
                        }

                        endCalendar?.set(
                            dateCalendar.get(Calendar.YEAR),
                            dateCalendar.get(Calendar.MONTH),
                            dateCalendar.get(Calendar.DATE)
                        )
                        endCalendar?.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        endCalendar?.set(Calendar.MINUTE, minute)
                        viewModel?.onTripEdited("end_time")
                        updateEndTime()
                    }
                }, initHour, initMinute, false).show()
            }

            R.id.ev_start_time -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                if (trip?.autoDetected == true) {
                    UIHelper.showConfirmBottomDialog(
                        context,
                        "",
                        getString(R.string.cannot_edit_time_for_auto_detected_trips),
                        null
                    ) {}.show()
                    return
                }
                val initHour = startCalendar?.get(Calendar.HOUR_OF_DAY) ?: dateCalendar.get(
                    Calendar.HOUR_OF_DAY
                )
                val initMinute =
                    startCalendar?.get(Calendar.MINUTE) ?: dateCalendar.get(Calendar.MINUTE)
                // Mirror of the end-time picker: with end 16:45, a start of 17:00 is refused.
                TimePickerDialog(requireContext(), object : TimePickerDialog.OnTimeSetListener {
                    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
                        endCalendar?.let {
                            val endHour = it.get(Calendar.HOUR_OF_DAY)
                            val endMinutes = it.get(Calendar.MINUTE)
                            if ((endHour == hourOfDay && endMinutes < minute) || endHour < hourOfDay) {
                                Toast.makeText(
                                    context, R.string.start_time_is_after_end_time, 0
                                ).show()
                                return
                            }
                        }
                        if (startCalendar == null) {
                            startCalendar = Calendar.getInstance()
                        }
                        startCalendar?.set(
                            dateCalendar.get(Calendar.YEAR),
                            dateCalendar.get(Calendar.MONTH),
                            dateCalendar.get(Calendar.DATE)
                        )
                        startCalendar?.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        startCalendar?.set(Calendar.MINUTE, minute)
                        viewModel?.onTripEdited("start_time")
                        updateStartTime()
                    }
                }, initHour, initMinute, false).show()
            }
            // Remembers which field opened the search, also in the arguments for recreation, and
            // opens the search sheet with place type 0 for start and 1 for end, the saved place's
            // street or the raw address as initial text, and base coordinates.
            R.id.from_location, R.id.to_location -> {
                if (trip?.isLocked == true) {
                    showItemLockedDialog(context, R.string.trip)
                    return
                }
                lastSelectedViewId = v.id
                arguments().putInt("PLACE_VIEW_ID", v.id)
                val arguments = Bundle()
                arguments.putInt("PLACE_TYPE", if (v.id == R.id.from_location) 0 else 1)
                arguments.putBoolean("SHOW_FAVORITE_PLACES", true)
                arguments.putBoolean("SHOW_RECENT", true)
                arguments.putBoolean("SHOW_SEARCH_RESULTS", true)
                if (trip != null) {
                    if (v.id == R.id.from_location) {
                        if (trip?.startPlace != null) {
                            arguments.putString("INITIAL_ADDRESS", trip?.startPlace?.street)
                            arguments.putBoolean("IS_FAV_PLACE", true)
                        } else {
                            arguments.putString("INITIAL_ADDRESS", trip?.from)
                            arguments.putBoolean("IS_FAV_PLACE", false)
                        }
                    } else if (v.id == R.id.to_location) {
                        if (trip?.endPlace != null) {
                            arguments.putString("INITIAL_ADDRESS", trip?.endPlace?.street)
                            arguments.putBoolean("IS_FAV_PLACE", true)
                        } else {
                            arguments.putString("INITIAL_ADDRESS", trip?.to)
                            arguments.putBoolean("IS_FAV_PLACE", false)
                        }
                    }
                }
                arguments.putInt(
                    "TITLE_STRING_ID",
                    if (v.id == R.id.from_location) R.string.start_location else R.string.end_location
                )
                // Center the search on the trip's first or last recorded point, else on the last known location
                var place: String? = null
                if (trip?.locations.isNullOrEmpty().not()) {
                    place = if (v.id == R.id.from_location) {
                        trip?.locations?.firstOrNull()
                    } else {
                        trip?.locations?.lastOrNull()
                    }
                    // A stored point such as "40.7,-74.0" gives latitude 40.7 and longitude -74.0.
                    arguments.putString("BASE_LATITUDE", place?.split(",")?.first())
                    arguments.putString("BASE_LONGITUDE", place?.split(",")?.last())
                } else {
                    arguments.putString(
                        "BASE_LATITUDE", (activity as GalsatixActivity?)?.lastKnownLocation?.latitude.toString()
                    )
                    arguments.putString(
                        "BASE_LONGITUDE", (activity as GalsatixActivity?)?.lastKnownLocation?.longitude.toString()
                    )
                }
                arguments.putBoolean("SHOW_ADDRESS_SEARCH", true)
                val bottomSearchFragment = BottomSearchFragment()
                bottomSearchFragment.arguments = arguments
                activity?.let {
                    bottomSearchFragment.show(it.supportFragmentManager, "SearchFragment")
                }
            }
            R.id.save_button -> {
                saveTrip()
            }
            R.id.show_map_btn-> {
                CloudEventManager.getInstance().logUserEvent(ANALYTIC_EDIT_TRIP_SHOW_MAP_ITEM)
                showOrHideMap()
            }
            R.id.delete_receipt-> {
                CloudEventManager.getInstance().logUserEvent(ANALYTIC_EDIT_TRIP_DELETE_ITEM)
                tryToDeleteReceipt()
            }
        }
    }



    /**
     * Computes the deduction in miles: initMiles as given, or the field converted from kilometres
     * when enabled. With a purpose, a user income source is priced as Work; the IRS table for a
     * year found in the trip's formatted date, else the current year, gives a per-mile rate, so 20
     * miles at 0.5 gives 10; a FAVR program rate or a same-named team purpose, ignoring case,
     * replaces it. Without a purpose mileageRate is used.
     */
    private fun updateDeduction(initMiles: Float? = null) {
        try {
            val user = InstanceData.getUser()
            val miles: Float = if (initMiles != null) {
                initMiles
            } else {
                TripHelper.parseFloat(binding.miles.text.toString()).let {
                    if (user?.kmsEnabled == true) {
                        it.KmtoMi()
                    } else it
                }
            }
            var rate = 0f
            val businessLineClone = businessLine
            if (businessLineClone != null) {
                val business = if (user!!.incomeSources?.contains(businessLineClone) == true) "Work" else businessLineClone

                val irsMileage = user.irsMileageRates
                if (irsMileage != null) {
                    // A year key found in the trip's formatted date selects that year's table.
                    // When no key is found there, the current year's table is read instead.
                    val tripYear = irsMileage.keys.firstOrNull { trip?.dateFormatted?.contains(it) == true }
                    val m = irsMileage[tripYear ?: Calendar.getInstance()[Calendar.YEAR].toString()]
                    if (m != null && m.containsKey(business)) {
                        rate = m[business]!! * miles
                    }
                }
                // A FAVR program rate or a matching team purpose overrides the IRS rate
                if (user.team?.purposes != null) {
                    for (p in user.team!!.purposes!!) {
                        // The FAVR check sits inside the loop, so the program rate applies only
                        // when the team has at least one purpose.
                        if (user.hasAProgram() && user.program?.isFAVR() == true) {
                            rate =
                                (user.program?.effectiveRate?.milesValues?.rate ?: 0.0f) * miles
                            break
                        } else if (business.equals(p.name, ignoreCase = true)) {
                            rate = p.mileage_rate ?: p.default_mileage_rate!!
                            rate *= miles
                            break
                        }
                    }
                }
                setDeductionUI(rate)
            } else {
                rate = miles * mileageRate
                setDeductionUI(rate)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The deduction shows for an existing trip or a user without a program; zero hides it, and a
     * new trip for a user with a program never shows it.
     */
    private fun setDeductionUI(deduction: Float) {
        if (trip != null || (InstanceData.getUser()?.hasAProgram() != true)) {
            if (deduction == 0f) {
                binding.deduction.visibility = View.GONE
                binding.value.visibility = View.GONE
            } else {
                binding.deduction.text =
                    TripHelper.format(
                        getString(R.string.money_format_pattern_two_decimal_points),
                        deduction
                    )
                binding.deduction.visibility = View.VISIBLE
                binding.value.visibility = View.VISIBLE
            }
        } else {
            binding.deduction.visibility = View.GONE
            binding.value.visibility = View.GONE
        }
    }

    /**
     * Writes the distance as converted for display by UIHelper.getDistance, shows a default-rate
     * deduction and then refines it with updateDeduction; while the miles watcher is attached, the
     * setText also marks miles edited and recomputes again.
     */
    private fun setDistance(miles: Float) {
        try {
            binding.miles.setText(TripHelper.format(
                getString(R.string.distance_format_pattern_two_decimal_points),
                UIHelper.getDistance(miles)
            ))
            setDeductionUI(miles * mileageRate)
            updateDeduction(miles)
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    /**
     * Like setDistance, but an existing trip first shows its stored deduction before
     * updateDeduction recalculates.
     */
    private fun initDistance(miles: Float) {
        try {
            binding.miles.setText(TripHelper.format(
                getString(R.string.distance_format_pattern_two_decimal_points),
                UIHelper.getDistance(miles)
            ))
            val deduction = miles * mileageRate
            if (trip != null) {
                setDeductionUI(trip!!.deduction)
            } else {
                setDeductionUI(deduction)
            }
            updateDeduction(miles)
        } catch (e: Exception) {
            e.printStackTrace()
            CloudEventManager.getInstance().trackCatch(e)
        }
    }

    /**
     * The user's work mileage rate per mile, or 0.655 when the user or the rate is null.
     */
    private val mileageRate get() = InstanceData.getUser()?.workMileageRate ?: 0.655f

    /**
     * Returns the field in miles: with kilometres enabled 16.09344 becomes 10.
     */
    private fun getMiles(): Float {
        val current = TripHelper.parseFloat(binding.miles.text.toString())
        val user = InstanceData.getUser()
        return if (user?.kmsEnabled == true) (current / 1.609344f) else current
    }

    /**
     * Parses with the "MMM d, yyyy" US formatter; empty input returns early and a ParseException
     * is ignored, leaving dateCalendar unchanged.
     */
    private fun setDate(date: String?) {
        if (TextUtils.isEmpty(date)) return
        try {
            dateCalendar.time = formatter.parse(date!!)!!
        } catch (ignored: ParseException) {
        }
    }


    /**
     * Writes the day in English medium format, replaces the start and end calendars with an
     * existing trip's startedAt and endedAt, then shows both times.
     */
    private fun updateDateView() {
        val timesheetsDateText = binding.date
        val simpleDateFormat = DateFormat.getDateInstance(
            DateFormat.MEDIUM,
            Locale.ENGLISH
        )
        timesheetsDateText.text = simpleDateFormat.format(dateCalendar.time)
        if (trip != null) {
            trip!!.startedAt?.let {
                startCalendar = Calendar.getInstance()
                startCalendar?.time = TimeHelper.parseDate(it as String?)
            }
            trip!!.endedAt?.let {
                endCalendar = Calendar.getInstance()
                endCalendar?.time = TimeHelper.parseDate(it as String?)
            }
        }
        updateStartTime()
        updateEndTime()
    }

    /**
     * Keeps the dialog to read its picker. OK copies year, month and day onto the start, end and
     * date calendars while their times stay, flags a changed label, shows it, marks the trip
     * edited and saves the label under DATE.
     */
    private inner class MyOnDateSetListener(private val dialog: DatePickerDialog) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                val datePicker = this.dialog.datePicker
                startCalendar?.set(
                    datePicker.year,
                    datePicker.month,
                    datePicker.dayOfMonth
                )
                endCalendar?.set(
                    datePicker.year,
                    datePicker.month,
                    datePicker.dayOfMonth
                )
                dateCalendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
                val oldDate = binding.date.text
                var newDate = DateFormat.getDateInstance(
                    DateFormat.MEDIUM,
                    Locale.ENGLISH
                ).format(
                    dateCalendar.time
                )
                if (oldDate != newDate) {
                    isDateChanged = true
                }
                _binding?.date?.text = newDate
                viewModel?.onTripEdited("date")
                arguments().putString(DATE, newDate)
            }
        }
    }

    /**
     * Hides the keyboard for the address, notes and miles fields. The notes and miles calls use
     * binding, which throws a NullPointerException once the view is gone; the catch tracks it.
     */
    private fun closeKeyboard() {
        try {
            if (activity != null) {
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    (_binding?.addressContainer?.fromLocationView?.textView?.windowToken),
                    0
                )
                imm.hideSoftInputFromWindow(
                    (_binding?.addressContainer?.toLocationView?.textView?.windowToken),
                    0
                )
                imm.hideSoftInputFromWindow(binding.notes.windowToken, 0)
                imm.hideSoftInputFromWindow(binding.miles.windowToken, 0)
            }
        } catch (exception: NullPointerException) {
            exception.printStackTrace()
            CloudEventManager.getInstance().trackCatch(exception)
        }
    }


    override fun onConnected(bundle: Bundle?) {
        placeArrayAdapter?.setGoogleApiClient(googleApiClient)
    }

    override fun onConnectionSuspended(i: Int) {
        placeArrayAdapter?.setGoogleApiClient(null)
    }

    /**
     * Does nothing without a context or trip; for a trip on a report it tracks the report's fields
     * before showing the dialog, which is kept in alertDialog.
     */
    private fun showItemLockedDialog(context: Context?, itemName: Int) {
        if (context == null || trip == null) return
        val report = trip?.report

        if (report != null) {
            CloudEventManager.getInstance().track(
                "Clicked Got it on Item not editable modal",
                "item_type" to getString(itemName),
                "report_id" to report.tokenId,
                "report_identifier" to report.id,
                "report_status" to report.status,
                "report_name" to report.name,
                "report_total" to report.amount,
                "mileage_total" to report.mileageTotal,
                "expense_total" to report.expenseTotal,
                "date_range" to report.dateRange
            )
        }

        alertDialog = UIHelper.showItemLockedDialog(context, itemName)
    }

    private fun showTagsDisabledDialog(context: Context?) {
        if (context == null) return
        alertDialog = UIHelper.showTagsDisabledDialog(context)
    }



    override fun onConnectionFailed(connectionResult: ConnectionResult) {}

    /**
     * Deletes the receipt unless the trip is locked.
     */
    private fun tryToDeleteReceipt() {
        if (trip != null && true == trip?.isLocked) {
            showItemLockedDialog(context, R.string.trip)
        } else {
            deleteReceipt()
        }
    }


    /**
     * Sets which end the place belongs to before the handler reads it, clears selectedPlace so it
     * is not applied again, and offers to save a non-favourite place while the user still wants
     * that prompt.
     */
    private fun checkPlaceFromVM(place: Place, fromPlaceSelected: Boolean = false) {
        lastSelectedViewId = if (fromPlaceSelected) R.id.from_location else R.id.to_location

        onSelectLocationPlacePressed(SelectLocationPlacePressedEvent(place))
        selectPlaceViewModel?.selectedPlace = null

        if (!place.isFavoritePlace && UserPreferences.getInstance(activity).showSaveLocationAfterSelectAddress()) {
            openModalForAskToCreateAFavPlace(place, if (fromPlaceSelected) 0 else 1)
        }
    }

    /**
     * Yes opens the favourite-place form, No does nothing, and the third button turns the prompt
     * off in the user preferences with a toast.
     */
    private fun openModalForAskToCreateAFavPlace(place: Place, placeType: Int) {
        val title = getString(R.string.add_to_favorite_places)
        val message = getString(R.string.would_you_like_save_as_favorite, "${place.getAddress()}")

        val dialog = MessageBottomFragment.newInstance(
            title,
            message,
            null,
            null,
            getString(R.string.yes_add_place),
            getString(R.string.no),
            getString(R.string.not_ask_me_again),
            R.style.textButtonSecondary,
            {
                openModalForCreateAFavPlace(place, placeType)
            },
            { },
            {
                Toast.makeText(
                    context,
                    getString(R.string.communication_preference_updated),
                    Toast.LENGTH_SHORT
                ).show()
                UserPreferences.getInstance(activity).setShowSaveLocationAfterSelectAddress(false)
            }
        )

        activity?.let { dialog.show(it.supportFragmentManager, "AskCreateFavoritePlace") }
    }

    /**
     * Opens the favourite-place form with the place preset in the shared view model; once it
     * saves, the observer asks TripViewModel to create the place for this end.
     */
    private fun openModalForCreateAFavPlace(place: Place, placeType: Int) {
        val dialog = AddFavoritePlaceBottomSheet()
        // The view model is scoped to the activity so the bottom sheet and this fragment share it.
        // The event reaches one observer only, so an earlier prompt's observer (with its own
        // placeType) is dropped first and the saved place goes to this prompt's end.
        ViewModelProvider(requireActivity()).get(AddFavoritePlaceViewModel::class.java).let {
            it.place = place
            it.saveNewFavoritePlace.removeObservers(viewLifecycleOwner)
            it.saveNewFavoritePlace.observe(viewLifecycleOwner, Observer { placeSaved ->
                placeSaved?.let { place ->
                    Timber.d("observer called")
                    viewModel?.createPlace(place, placeType)
                }
            })
        }

        activity?.let { dialog.show(it.supportFragmentManager, "CreateFavoritePlace") }
    }

    private fun showOrHideMap() {

    }
}
