package com.galsatix.trip

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.galsatix.databinding.FragmentTripBinding
import com.galsatix.models.MapRoute
import com.galsatix.models.Place
import com.galsatix.models.Trip
import com.galsatix.places.SelectPlaceViewModel
import com.galsatix.ui.adapters.PlaceArrayAdapter
import com.galsatix.ui.fragments.UnSavedStateOnBackFragment
import com.galsatix.utils.toCalendar
import com.galsatix.utils.toDate
import com.galsatix.viewmodel.ReportSelectionViewModel
import com.galsatix.viewmodel.TripViewModel
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Fragment showing a Trip with a map. It also handles click, editor-action and GoogleApiClient
 * connection callbacks.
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
     * Throws if read before onCreateView sets _binding or while _binding is null.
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
    private var milesWatcher: TextWatcher? = null

    /**
     * [SimpleDateFormat] used to format the date of the trip
     */
    private val formatter: DateFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)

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

    private var isAddressChanged = false

    private var startLatLng: LatLng? = null

    private var endLatLng: LatLng? = null

    private var placeArrayAdapter: PlaceArrayAdapter? = null

    private var googleApiClient: GoogleApiClient? = null

    private var isMapDrawn = false

    companion object {

        /**
         * The key used to store the [TripFragment.isRoundTrip] in the [Bundle]
         */
        const val IS_ROUND_TRIP = "IS_ROUND_TRIP"

        /**
         * The key used to store the [TripFragment.isAutoCalculate] in the [Bundle]
         */
        const val IS_AUTO_CALCULATE = "IS_AUTO_CALCULATE"

        const val ARGUMENT_CONTEXT = "ARGUMENT_CONTEXT"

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
         * Read in onCreate and parsed with toCalendar. Only its year, month and day are used.
         */
        const val ARGUMENT_DATE = "ARGUMENT_DATE"
        private const val REQUEST_CODE_AUTOCOMPLETE = 799

        init {
            // Runs once, when the companion is first initialized. The flag is process-wide, not
            // per fragment.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * The start time of the [Trip]
     */
    private lateinit var startCalendar: Calendar

    /**
     * The end time of the [Trip]
     */
    private lateinit var endCalendar: Calendar

    /**
     * The reference to the [StaticTagAdapter] being used for the tag fields
     */
    private var tagsAdapter: StaticTagAdapter? = null

    /**
     * The id of the last selected place view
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
    private var notesTextWatcher: TextWatcher? = null

    private var startPlace: Place? = null

    private var endPlace: Place? = null

    private var fullFromAddress = ""

    private var fullToAddress = ""

    /**
     * Base date for the trip. startCalendar and endCalendar begin as copies of it.
     */
    private lateinit var dateCalendar: Calendar

    private var defaultMapHeight = 0

    private var googleMapPadding = 0

    private var isAutoCalculate: Boolean = false

    private var periodStartDate: String? = null

    private var periodEndDate: String? = null

    private var compressedReceiptUrl: String? = null

    private var lastReceiptUrl: String? = null

    private var isDateChanged = false

    private var locations: ArrayList<LatLng>? = null

    private var businessLine: String? = null

    private var shouldIgnoreTripSelectedRoute = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to the current date and time when no date arguments are given.
        dateCalendar = Calendar.getInstance()

        /**
         * Set the date passed in the arguments on the calendar
         */
        arguments?.getString(ARGUMENT_DATE)?.toCalendar()?.let {
            // Only the date is copied, so the time of day stays at the current time. DAY_OF_YEAR
            // is set last, so Calendar resolves the day from the year and day of year rather than
            // from the month.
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
            // Runs after the argument date, so a period start date replaces it fully, including
            // the time of day.
            dateCalendar.time = it
        }

        // Both are cloned after the overrides above, so they start from the final date. Each is a
        // separate copy, so changing one leaves the other and dateCalendar untouched.
        startCalendar = dateCalendar.clone() as Calendar
        endCalendar = dateCalendar.clone() as Calendar

    }

    /**
     * Returns null while viewModel is unset.
     */
    override fun getViewModel(): ReportSelectionViewModel<Trip>? {
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The single-argument inflate does not attach the root to container. The Fragment adds the
        // returned view itself.
        _binding = FragmentTripBinding.inflate(layoutInflater)
        return binding.root
    }


}
