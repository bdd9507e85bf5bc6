/*
 * Shows and edits one mileage trip: date, start and end places, distance, notes, business line or
 * purpose, vehicle, receipt photo, and a small route map. onCreateView builds the trip from the
 * "TRIP" argument JSON, then lays values from the fragment's argument bundle over it (places,
 * switches, date, vehicle label, note), so edits survive a trip to the place search screen and
 * back. Route distance comes from tryDrawPath, which fetches directions off the main thread and
 * writes the distance into milesView; the text watcher on milesView then recomputes the deduction.
 * Save, delete and unmerge results come back through TripViewModel LiveData observers, which
 * update InstanceData's cache and navigate up. Bus subscriptions depend on the register call in
 * onCreateView and the unregister call in onDestroyView.
 */
package com.galsatix.ui.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.PictureCapturedEvent;
import com.galsatix.events.ReceiptCompressedEvent;
import com.galsatix.events.SelectLocationPlacePressedEvent;
import com.galsatix.events.TripMapEvent;
import com.galsatix.events.TripSavedEvent;
import com.galsatix.events.navigation.VehicleAddPressedEvent;
import com.galsatix.events.navigation.VehiclesPressedEvent;
import com.galsatix.events.navigation.settings.BusinessLinesPressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Photo;
import com.galsatix.models.PhotoAttributes;
import com.galsatix.models.Place;
import com.galsatix.models.Purpose;
import com.galsatix.models.RemoteAPIError;
import com.galsatix.models.Report;
import com.galsatix.models.Trip;
import com.galsatix.models.TripPurpose;
import com.galsatix.models.User;
import com.galsatix.models.Vehicle;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.adapters.PlaceArrayAdapter;
import com.galsatix.ui.adapters.VehiclesListAdapter;
import com.galsatix.ui.adapters.WorkSourcesListAdapter;
import com.galsatix.utils.GoogleMapUtils;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.retrofit.RequestManager;
import com.galsatix.viewmodel.ReportSelectionViewModel;
import com.galsatix.viewmodel.SearchViewModel;
import com.galsatix.viewmodel.TripViewModel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The fragment is its own click, editor-action, map-ready and Google API connection listener. The
 * trip and alertDialog fields it assigns are inherited from UnSavedStateOnBackFragment, whose
 * unsaved-changes handling uses the isStateChanged override below.
 */
public class TripFragment extends UnSavedStateOnBackFragment<Trip>
        implements View.OnClickListener,
        OnMapReadyCallback,
        TextView.OnEditorActionListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {
    static {
        // Runs once when the class loads, before any instance exists, so vector drawables
        // referenced from resources can be inflated by the compat layer on this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final int REQUEST_CODE_AUTOCOMPLETE = 799;

    /**
     * Receives the formatted deduction from the miles text watcher, setDistance and
     * updateDeduction. The view-model observers also use it as the anchor view for finding the
     * NavController.
     */
    @BindView(R.id.deduction)
    TextView deductionView;

    @BindView(R.id.scroll_view_trip)
    ScrollView scrollView;

    @BindView(R.id.vehicle)
    TextView vehicle;
    @BindView(R.id.from)
    TextView fromView;
    @BindView(R.id.to)
    TextView toView;
    @BindView(R.id.miles)
    EditText milesView;
    @BindView(R.id.notes)
    EditText notesView;
    @BindView(R.id.round_trip)
    Switch roundTripView;
    @BindView(R.id.receipt)
    ImageButton receiptButton;
    @BindView(R.id.vehicle_icon)
    ImageView vehicleIcon;
    /**
     * Parsed from the trip's stored coordinate strings, then replaced by the first and last point
     * of each route returned in tryDrawPath.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;
    private GoogleMap map;
    /**
     * Full address texts kept apart from the labels, because the labels show compressTripName's
     * shortened form. They feed the directions request and the save call whenever no saved Place
     * was chosen for that end.
     */
    private String fullFromAddress = "";
    private String fullToAddress = "";
    @BindView(R.id.map)
    View mapFragment;
    @BindView(R.id.date)
    TextView dateView;
    /**
     * Pixel padding around a drawn path, converted from 40 dp in onCreateView so it scales with
     * screen density.
     */
    private int googleMapPadding;

    private GoogleApiClient googleApiClient;
    @BindView(R.id.auto_calculate)
    Switch autoCalculateView;
    @BindView(R.id.business_line_wrapper)
    View businessLineWrapper;
    @BindView(R.id.business_line)
    TextView businessLineView;
    @BindView(R.id.info_container)
    View infoContainer;
    /**
     * Height of the map view captured by expandOrShrinkMap just before it expands, and restored
     * when it shrinks again; it stays zero until the first expansion.
     */
    private int defaultMapHeight = 0;

    @BindView(R.id.trip_work)
    TextView tripTypeWork;
    @BindView(R.id.trip_personal)
    TextView tripTypePersonal;
    @BindView(R.id.trip_medical)
    TextView tripTypeMedical;
    @BindView(R.id.trip_charity)
    TextView tripTypeCharity;
    @BindView(R.id.purpose_icon)
    ImageView purposeIcon;
    /**
     * Selected trip type, set from the loaded trip, the trip-type buttons, or forced to WORK when
     * a business line is picked. While it is null, updateTripPurposeView does nothing.
     */
    private TripPurpose purpose;

    /**
     * Keys into the fragment's argument bundle, where in-progress edits are kept so that
     * onCreateView can restore them after the view is recreated.
     */
    public static final String BUSINESS_LINE = "BUSINESS_LINE";
    public static final String PLACE_VIEW_ID = "PLACE_VIEW_ID";
    public static final String IS_AUTO_CALCULATE = "IS_AUTO_CALCULATE";
    public static final String IS_ROUND_TRIP = "IS_ROUND_TRIP";
    public static final String DATE = "DATE";
    public static final String VEHICLE = "VEHICLE";
    public static final String NOTE = "NOTE";
    public static final String PLACE_FROM = "PLACE_FROM";
    public static final String PLACE_TO = "PLACE_TO";
    /**
     * Mirrors the auto-calculate switch. It defaults to true for a new trip, then is overwritten
     * by the trip's setting and then by the IS_AUTO_CALCULATE argument.
     */
    private boolean isAutoCalculate;
    private boolean isRoundTrip;
    private Calendar calendar;
    /**
     * Parses dates for setDate with a US-locale "MMM d, yyyy" pattern, so text shaped like "Mar 5,
     * 2021" is accepted; text that does not parse leaves the calendar unchanged.
     */
    private DateFormat formatter = new SimpleDateFormat("MMM d, yyyy", Locale.US);
    private String businessLine;
    /**
     * Stays null until the user picks a vehicle in the chooser dialog. Any non-null value makes
     * isStateChanged report a change and is passed to the save call.
     */
    private Integer lastSelectedVehicleId;

    @BindView(R.id.locked_error_icon)
    ImageView lockedErrorIcon;
    @BindView(R.id.report_container)
    View reportContainer;
    @BindView(R.id.report_name)
    TextView reportName;
    @BindView(R.id.report_status)
    TextView reportStatus;

    @BindView(R.id.locked_error)
    TextView lockedError;

    @BindView(R.id.locked_error_container)
    View lockedErrorContainer;
    /**
     * Path of the compressed receipt image, delivered by ReceiptCompressedEvent. It is cleared on
     * each new capture and on delete, and at save it takes precedence over lastReceiptUrl.
     */
    private String compressedReceiptUrl;

    /**
     * The date dialog is built with no date-set callback, and this listener replaces its positive
     * button. It keeps its own dialog reference because the DialogInterface it receives is not
     * typed as a DatePickerDialog, and it needs that type to read the picker directly.
     */
    private class MyOnDateSetListener implements DialogInterface.OnClickListener {
        private DatePickerDialog dialog;

        MyOnDateSetListener(DatePickerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button applies the picked date; any other button leaves the
            // calendar and the label untouched.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                DatePicker datePicker = this.dialog.getDatePicker();
                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                String oldDate = dateView.getText().toString();
                String newDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH).format(TripFragment.this.calendar.getTime());
                // Picking the day that is already shown does not set isDateChanged, because the
                // two formatted texts compare equal.
                if (!oldDate.equals(newDate)) {
                    isDateChanged = true;
                }

                dateView.setText(newDate);
                // Storing the text under DATE lets a recreated view put it back into the calendar
                // through setDate.
                arguments().putString(DATE, newDate);
            }
        }
    }

    private boolean isMistakeHighlighted = false;
    private boolean isDateChanged = false;
    /**
     * Set on every place applied through onSelectLocationPlacePressed, including places restored
     * from arguments, and checked by isStateChanged.
     */
    private boolean isAddressChanged = false;

    private PlaceArrayAdapter placeArrayAdapter;

    /**
     * Route points from the last directions response, kept only while auto-calculate is checked.
     * It stays null until a route arrives and is passed unchanged to the save call.
     */
    private ArrayList<LatLng> locations = null;
    @BindView(R.id.delete_receipt)
    ImageButton deleteButton;

    // Keeps all but the last two comma-separated parts of a long address
    private String compressTripName(String fullAddrMayebe) {
        // Only addresses with four or more comma-separated parts are shortened. "1 Main St,
        // Springfield, IL 62701, USA" splits into four parts; the loop runs for i = 0 and 1 and
        // puts a comma only after part 0, giving "1 Main St, Springfield". Text with three or
        // fewer parts, or with no comma, is returned unchanged.
        String shortAddr = fullAddrMayebe;
        if (fullAddrMayebe.contains(",")) {
            String[] result = fullAddrMayebe.split(",");
            if (result.length > 3) {
                String addr = "";
                for (int i = 0; i < result.length - 2; i++) {
                    addr = addr + result[i];
                    if (i != result.length - 3) {
                        addr = addr + ",";
                    }
                }
                shortAddr = addr;
            }
        }

        return shortAddr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any map fragment still registered under R.id.map is removed first, so the layout
        // inflated below gets a fresh MapFragment instead of one left over from an earlier view.
        clearMapFragmentIfNeeded();

        // The view model is scoped to the activity, so it outlives this view and is shared with
        // other fragments. Each observer is bound to the view's lifecycle, so it stops receiving
        // values once the view is destroyed.
        viewModel = ViewModelProviders.of(getActivity()).get(TripViewModel.class);

        viewModel.isShowProgress().observe(getViewLifecycleOwner(), isShowProgress -> {
            if(isShowProgress != null && isShowProgress instanceof Boolean && (Boolean) isShowProgress) {
                showProgressProcessing();
            } else {
                dismissProgress();
            }
        });

        viewModel.getRemoteAPIError().observe(getViewLifecycleOwner(), remoteApiError -> {
            // A null error means the error was cleared, and any open dialog is closed. For a real
            // error, the OK button does nothing beyond closing the dialog.
            if(remoteApiError == null) { // clear error
                dismissAlertDialog();
                return;
            }
            if(remoteApiError instanceof RemoteAPIError) {
                RemoteAPIError error = (RemoteAPIError) remoteApiError;
                alertDialog = UIHelper.showDialog(
                        getContext(),
                        error.getTitle(),
                        error.getMessage(),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });

        viewModel.getItemUpdated().observe(getViewLifecycleOwner(), itemUpdated -> {
            if(itemUpdated == null) return;
            if(itemUpdated instanceof Trip) {
                // InstanceData.UpdateTrip and updateReportTotal both read the old trip and its old
                // report and deduction. They must run before trip is replaced; otherwise the old
                // and new totals would be the same values.
                Trip tripInput = (Trip) itemUpdated;
                InstanceData.UpdateTrip(trip, tripInput);

                updateReportTotal(trip.getReport(), trip.getDeduction(), tripInput.getReport(), tripInput.getDeduction());

                trip = tripInput;
                // Rewriting the TRIP argument makes a recreated view load the updated trip rather
                // than the one the screen was opened with.
                getArguments().putString("TRIP", RequestManager.getGson().toJson(tripInput));
                showReportInfo();

                Navigation.findNavController(deductionView).navigateUp();
            }
        });

        viewModel.getItemRemoved().observe(getViewLifecycleOwner(), itemRemoved -> {
            if(itemRemoved == null) return;
            if(itemRemoved instanceof Trip) {
                Trip tripInput = (Trip) itemRemoved;
                InstanceData.RemoveTrip(trip);
                removeItem(tripInput);
                Navigation.findNavController(deductionView).navigateUp();
            }
        });

        // Any non-null value shows the confirmation. Only a Trip is added to the cache and counted
        // into its report's total, with no previous report or deduction to subtract.
        viewModel.isItemSaved().observe(getViewLifecycleOwner(), itemSaved -> {
            if(itemSaved == null) return;

            showAutoDismissibleConfirmation();

            if (itemSaved instanceof Trip) {
                Trip trip = (Trip) itemSaved;
                InstanceData.AddNewTrip(trip);
                updateReportTotal(null, null, trip.getReport(), trip.getDeduction());
                Navigation.findNavController(fromView).navigateUp();
            }
        });


        View v;

        // All setup is wrapped in this try. Any exception is reported to CloudEventManager and an
        // empty View is returned, so the screen comes up blank instead of crashing.
        try {
            v = inflater.inflate(R.layout.fragment_trip, container, false);
            ButterKnife.bind(this, v);

            // The TRIP argument carries the edited trip as JSON. When it is absent or empty, trip
            // is left as it is, and a null trip is what the rest of the fragment treats as adding
            // a new trip.
            String json = arguments().getString("TRIP");
            if (!TextUtils.isEmpty(json)) {
                trip = RequestManager.getGson().fromJson(json, Trip.class);
            }
            googleMapPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

            // The unit label switches to kilometres only when the user's kmsEnabled flag is
            // present and true; getMiles converts the typed value back to miles.
            if(InstanceData.getUser() != null && InstanceData.getUser().kmsEnabled != null && InstanceData.getUser().kmsEnabled) {
                ((TextView) v.findViewById(R.id.unit)).setText(R.string.kms);
            }

            v.findViewById(R.id.date_picker).setOnClickListener(this);
            businessLineWrapper.setOnClickListener(this);
            tripTypeWork.setOnClickListener(tripTypeListener);
            tripTypePersonal.setOnClickListener(tripTypeListener);
            tripTypeMedical.setOnClickListener(tripTypeListener);
            tripTypeCharity.setOnClickListener(tripTypeListener);

            // Defaults for a new trip: today's date, auto-calculate on, and no business line. The
            // trip and the arguments may overwrite them below.
            calendar = Calendar.getInstance();
            isAutoCalculate = true;
            businessLine = "";

            User user = InstanceData.getUser();

            mapFragment = v.findViewById(R.id.map);

            // Registers this fragment for @Subscribe events on the main bus; onDestroyView
            // unregisters it, so each view lifetime subscribes once.
            GalsatixApplication.getMainBus().register(this);
            milesView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty distance clears the deduction. A non-empty one recomputes it, and
                    // any exception from that recomputation also leaves the deduction blank.
                    if (TextUtils.isEmpty(s.toString())) {
                        deductionView.setText(R.string.empty);
                        return;
                    }

                    try {
                        updateDeduction();
                    } catch (Exception e) {
                        deductionView.setText(R.string.empty);
                    }
                }
            });

            ((ImageButton) v.findViewById(R.id.help)).setOnClickListener(view -> {
                showHelp();
            });
            ((ImageButton) v.findViewById(R.id.help_calc)).setOnClickListener(view -> {
                showHelp();
            });

            fromView.setOnClickListener(this);
            toView.setOnClickListener(this);

            if (trip != null) {
                // A locked trip disables the text fields and switches here. Other actions, such as
                // places, date, vehicle and receipt, check the lock in their own listeners and
                // show the locked dialog instead.
                if(Boolean.TRUE.equals(trip.isLocked())) {
                    lockedErrorContainer.setVisibility(View.VISIBLE);
                    lockedError.setText(getString(R.string.error_item_locked, getString(R.string.trip)));

                    milesView.setEnabled(false);
                    notesView.setEnabled(false);

                    autoCalculateView.setEnabled(false);
                    roundTripView.setEnabled(false);
                }

                showReportInfo();

                purpose = TripPurpose.get(getActivity(), trip.getPurpose());
                // The income source becomes the business line unless it is missing or contains the
                // text "null"; in that case the trip's purpose is used.
                if (trip.getIncomeSource() != null && !trip.getIncomeSource().contains("null")) {
                    businessLine = trip.getIncomeSource();
                } else {
                    businessLine = trip.getPurpose();
                }

                // setDate puts the trip's date text into the calendar. If the text cannot be
                // parsed, the calendar keeps today's date.
                setDate(trip.getDateFormatted());

                if (!TextUtils.isEmpty(trip.getStartedAtCoordinate())) {
                    startLatLng = TripHelper.Companion.stringToLatLng(getTrip().getStartedAtCoordinate());
                }

                if (!TextUtils.isEmpty(trip.getEndedAtCoordinate())) {
                    endLatLng = TripHelper.Companion.stringToLatLng(getTrip().getEndedAtCoordinate());
                }

                if (!TextUtils.isEmpty(trip.getFrom())) {
                    // Any "null" text inside the stored address is removed, so "null, Springfield"
                    // becomes ", Springfield". The full address is kept for routing, the label
                    // shows the shortened form, and a saved start place's name in bold italic
                    // replaces that label.
                    if (trip.getFrom().contains("null"))
                        trip.setFrom(trip.getFrom().replace("null", ""));
                    fullFromAddress = trip.getFrom();
                    fromView.setText(compressTripName(fullFromAddress));
                    if (trip.getStartPlace() != null) {
                        SpannableString text = new SpannableString(trip.getStartPlace().getName());
                        text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, text.length(), 0);
                        fromView.setText(text);
                    }
                }
                if (!TextUtils.isEmpty(trip.getTo())) {
                    if (trip.getTo().contains("null"))
                        trip.setTo(trip.getTo().replace("null", ""));
                    fullToAddress = trip.getTo();
                    toView.setText(compressTripName(fullToAddress));

                    if (trip.getEndPlace() != null) {
                        SpannableString text = new SpannableString(trip.getEndPlace().getName());
                        text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, text.length(), 0);

                        toView.setText(text);
                    }
                }
                notesView.setText(getTrip().getNotes());
                // A stored distance of zero or less leaves the field empty, so the watcher leaves
                // the deduction blank.
                if (getTrip().getMiles() > 0) {
                    setDistance(getTrip().getMiles());
                }

                // For auto-detected trips, removing the key listener makes the distance read-only,
                // and a tap explains why. Other trips just show the cursor on tap.
                if (trip.getAutoDetected()) {
                    milesView.setKeyListener(null);
                    milesView.setOnClickListener(view -> UIHelper.showDialog(getContext(), R.string.dialog_title, R.string.cannot_edit_miles_for_auto_detected_trips));
                } else {
                    milesView.setOnClickListener(view -> milesView.setCursorVisible(true));
                }

                isAutoCalculate = getTrip().getCalculateRouteEnabled();
                isRoundTrip = getTrip().getRoundTripEnabled();

                // For an existing trip, the parent view of the medical trip-type button is hidden.
                ViewParent parent = tripTypeMedical.getParent();
                if (parent instanceof View) {
                    ((View) parent).setVisibility(View.GONE);
                }

                // An existing receipt photo is shown center-cropped on a grey background, and the
                // delete button appears alongside it.
                if (trip.getPhoto() != null && !TextUtils.isEmpty(trip.getPhoto().getImageUrl())) {
                    Glide.with(getActivity())
                            .load(trip.getPhoto().getImageUrl())
                            .apply(new RequestOptions().centerCrop())
                            .into(receiptButton);
                    receiptButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_transparent));

                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

            // A place picked on the search screen comes back through the activity-scoped
            // SearchViewModel. Place type 0 targets the start label and any other value the end
            // label. The selection is cleared after it is applied, so the same pick is not applied
            // again on the next recreation.
            SearchViewModel searchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);

            if(searchViewModel != null) {
                Place selectedPlace = searchViewModel.getSelectedPlace();
                if(selectedPlace != null) {
                        lastSelectedViewId = searchViewModel.getPlaceType() == 0
                                ? R.id.from
                                : R.id.to;
                        onSelectLocationPlacePressed(new SelectLocationPlacePressedEvent(selectedPlace));
                        searchViewModel.setSelectedPlace(null);
                }
            }

            final Bundle arguments = arguments();

            // PLACE_FROM and PLACE_TO hold the JSON that onSelectLocationPlacePressed stored.
            // lastSelectedViewId is set before each call because that handler uses it to choose
            // which end to update.
            String fromJson = arguments.getString(PLACE_FROM);
            if (!TextUtils.isEmpty(fromJson)) {
                Place place = RequestManager.getGson().fromJson(fromJson, Place.class);
                lastSelectedViewId = R.id.from;
                Timber.d("onCreateView from event=" + fromJson);
                onSelectLocationPlacePressed(new SelectLocationPlacePressedEvent(place));
            }

            String toJson = arguments.getString(PLACE_TO);
            if (!TextUtils.isEmpty(toJson)) {
                Place place = RequestManager.getGson().fromJson(toJson, Place.class);
                lastSelectedViewId = R.id.to;
                Timber.d("onCreateView to event=" + toJson);
                onSelectLocationPlacePressed(new SelectLocationPlacePressedEvent(place));
            }

            // Argument values win over the trip's values. The current fields are the fallbacks, so
            // missing keys leave them as they are.
            isAutoCalculate = arguments.getBoolean(IS_AUTO_CALCULATE, isAutoCalculate);
            isRoundTrip = arguments.getBoolean(IS_ROUND_TRIP, isRoundTrip);
            businessLine = arguments.getString(BUSINESS_LINE, businessLine);
            setDate(arguments.getString(DATE));

            String vehicleName = arguments.getString(VEHICLE);
            if (!TextUtils.isEmpty(vehicleName)) {
                vehicle.setText(vehicleName);
            }

            String note = arguments.getString(NOTE);
            if (!TextUtils.isEmpty(note)) {
                notesView.setText(note);
            }

            // The last tapped place view is restored here. A missing key gives Bundle's default of
            // 0, which replaces the field's initial -1.
            lastSelectedViewId = arguments().getInt(PLACE_VIEW_ID);

            // For an existing trip whose user has a single business purpose, the business line is
            // forced to that purpose's first work label, with the income source preferred over the
            // purpose. This overrides the restored BUSINESS_LINE argument.
            if (trip != null && user != null && !user.hasMoreThanOneBusinessPurposes()) {
                TripHelper.PurposeAndIcomeSource p = TripHelper.getPurposeAndIncomeSource(UIHelper.getWorkPurposesLabels(requireContext(), user).get(0));
                businessLine = p.getPurpose();
                if(p.getIncomeSource() != null) {
                    businessLine = p.getIncomeSource();
                }
            }

            if (TextUtils.isEmpty(businessLine)) {
                businessLineView.setText(R.string.add_business_line);
            } else {
                businessLineView.setText(businessLine);
            }

            // updatePurposeIcon reads the label text, so it must run after the business line label
            // is set just above.
            updatePurposeIcon();

            autoCalculateView.setChecked(isAutoCalculate);
            roundTripView.setChecked(isRoundTrip);
            // A Switch toggles its checked state before it calls its click listener. By the time
            // this runs, the checked-change listener below has already updated isAutoCalculate, so
            // updateMap and showOrHideMap see the new value.
            autoCalculateView.setOnClickListener(view -> {
                boolean isChecked = ((Switch) view).isChecked();
                autoCalculateView.setChecked(isChecked);
                updateMap();
                showOrHideMap();
            });

            // Turning auto-calculate off also unchecks and disables round trip, because round trip
            // only affects calculated routes. The new state is kept in the arguments.
            autoCalculateView.setOnCheckedChangeListener((buttonView, isChecked) -> {
                TripFragment.this.isAutoCalculate = isChecked;
                arguments().putBoolean(IS_AUTO_CALCULATE, TripFragment.this.isAutoCalculate);

                fromView.setFocusableInTouchMode(!isAutoCalculate);
                fromView.setFocusable(!isAutoCalculate);
                toView.setFocusableInTouchMode(!isAutoCalculate);
                toView.setFocusable(!isAutoCalculate);
                if (!isChecked) {
                    roundTripView.setChecked(false);
                }
                roundTripView.setEnabled(isChecked);
            });
            toView.setOnEditorActionListener(this);
            // The route is redrawn only while the map is visible, which showOrHideMap ties to
            // auto-calculate or to auto-detected trips.
            roundTripView.setOnClickListener(view -> {
                isRoundTrip = ((Switch) view).isChecked();
                roundTripView.setChecked(isRoundTrip);
                if (mapFragment.getVisibility() == View.VISIBLE) {
                    updateMap();
                }
            });
            receiptButton.setOnClickListener(view -> {
                if(trip != null && Boolean.TRUE.equals(trip.isLocked())) {
                    showItemLockedDialog(getContext(), R.string.trip);
                    return;
                }

                // With no newly captured receipt and no stored trip photo, the activity's camera
                // flow starts. Otherwise, a newly captured receipt is shown ahead of the trip's
                // stored photo.
                if ((lastReceiptUrl == null || TextUtils.isEmpty(lastReceiptUrl))
                        && (trip == null || trip.getPhoto() == null || TextUtils.isEmpty(trip.getPhoto().getImageUrl()))) {
                    ((GalsatixActivity) getActivity()).takePicture();
                }
                else if(lastReceiptUrl != null && !TextUtils.isEmpty(lastReceiptUrl)) {
                    UIHelper.showReceiptDialog(getActivity(), lastReceiptUrl);
                }
                else if(trip != null && trip.getPhoto() != null && !TextUtils.isEmpty(trip.getPhoto().getImageUrl())) {
                    UIHelper.showReceiptDialog(getActivity(), trip.getPhoto().getImageUrl());
                }
            });

            deleteButton.setOnClickListener(view -> {
                if(trip != null && Boolean.TRUE.equals(trip.isLocked())) {
                    showItemLockedDialog(getContext(), R.string.trip);
                    return;
                }

                deleteReceipt();
            });


            v.findViewById(R.id.vehicles_container).setOnClickListener(view -> {
                if(trip != null && Boolean.TRUE.equals(trip.isLocked())) {
                    showItemLockedDialog(getContext(), R.string.trip);
                    return;
                }

                // Picking a vehicle records its id on the trip, if there is one, and in
                // lastSelectedVehicleId. It shows the vehicle's icon, or the default icon when the
                // name is not in UIHelper.vehicleIcons, and labels it with the nickname or, when
                // that is empty, the make. The Add button posts the vehicles event and then the
                // add-vehicle event.
                if (user != null && user.vehicles != null && user.vehicles.size() > 0) {
                    VehiclesListAdapter vehiclesListAdapter = new VehiclesListAdapter(getActivity());
                    new AlertDialog.Builder(getActivity())
                            .setAdapter(vehiclesListAdapter, (dialog, which) -> {
                                Vehicle item = vehiclesListAdapter.getItem(which);
                                if(trip != null) {
                                    trip.setVehicleId(item.getId());
                                }
                                lastSelectedVehicleId = item.getId();
                                if (UIHelper.vehicleIcons.containsKey(item.getIconName())) {
                                    vehicleIcon.setImageResource(UIHelper.vehicleIcons.get(item.getIconName()));
                                } else {
                                    vehicleIcon.setImageResource(R.drawable.ic_vehicle_default);
                                }
                                TripFragment.this.vehicle.setText(TextUtils.isEmpty(item.getNickname()) ? item.getMake() : item.getNickname());
                            })
                            .setNeutralButton(R.string.add, (dialog, which) -> {
                                GalsatixApplication.getMainBus().post(new VehiclesPressedEvent());
                                GalsatixApplication.getMainBus().post(new VehicleAddPressedEvent());
                            })
                            .setPositiveButton(R.string.ok, null)
                            .show();

                } else {
                    UIHelper.showDialog(getActivity(), R.string.no_vehicles_yet, R.string.no_vehicles_yet_now,
                            R.string.ok,
                            (dialog, which) -> { });
                }

            });

            // The trip's own vehicle is shown when it can be matched by id. When that first
            // condition fails, for example a new trip or a trip with no vehicle id, the user's
            // primary vehicle is shown instead, if one is flagged.
            if (user != null && trip != null && trip.getVehicleId() != null && user.vehicles != null) {
                for (Vehicle vehicle : user.vehicles) {
                    if (vehicle.getId() != null && vehicle.getId().intValue() == trip.getVehicleId().intValue()) {
                        if (UIHelper.vehicleIcons.containsKey(vehicle.getIconName())) {
                            vehicleIcon.setImageResource(UIHelper.vehicleIcons.get(vehicle.getIconName()));
                        } else {
                            vehicleIcon.setImageResource(R.drawable.ic_vehicle_default);
                        }
                        TripFragment.this.vehicle.setText(TextUtils.isEmpty(vehicle.getNickname()) ? vehicle.getMake() : vehicle.getNickname());
                        break;
                    }
                }
            } else if (user != null && user.vehicles != null) {
                for (Vehicle vehicle : user.vehicles) {
                    if (vehicle.getPrimary() != null && vehicle.getPrimary()) {
                        if (UIHelper.vehicleIcons.containsKey(vehicle.getIconName())) {
                            vehicleIcon.setImageResource(UIHelper.vehicleIcons.get(vehicle.getIconName()));
                        } else {
                            vehicleIcon.setImageResource(R.drawable.ic_vehicle_default);
                        }
                        TripFragment.this.vehicle.setText(TextUtils.isEmpty(vehicle.getNickname()) ? vehicle.getMake() : vehicle.getNickname());
                        break;
                    }
                }
            }


            // The date label is rebuilt from the calendar, which by now holds the trip's date
            // overlaid by any DATE argument.
            updateDateView();
            updateTripPurposeView();

            setHasOptionsMenu(true);
            showOrHideMap();

            // The map fragment is looked up through the activity's platform fragment manager after
            // inflation. getMapAsync then calls onMapReady, whose load callback draws the first
            // route and sets isMapDrawn.
            isMapDrawn = false;
            MapFragment mapFragment = (MapFragment) getActivity()
                    .getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
            // Title choice: locked trips are view-only, other existing trips are edited, and a
            // null trip is being added.
            changeTitle(getTrip() != null ? (Boolean.TRUE.equals(getTrip().isLocked()) ? R.string.title_activity_view_trip : R.string.title_activity_edit_trip) : R.string.title_activity_add_trip);

            hideFab();

        } catch (Exception e) {
            CloudEventManager.getInstance().trackCatch(e);
            return new View(getActivity());
        }

        return v;
    }

    /**
     * Clears all four trip-type selections, then maps the tapped view's id to a purpose.
     * updateTripPurposeView re-selects the matching button, so at most one stays selected.
     */
    private View.OnClickListener tripTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tripTypeWork.setSelected(false);
            tripTypePersonal.setSelected(false);
            tripTypeMedical.setSelected(false);
            tripTypeCharity.setSelected(false);
            purpose = TripPurpose.get(view.getId());

            updateTripPurposeView();
        }
    };

    /**
     * Stores the new image's url and uri in the arguments. lastReceiptUrl drops the "file:"
     * scheme, so "file:/data/x.jpg" becomes "/data/x.jpg". compressedReceiptUrl is cleared because
     * any earlier compressed file belongs to the previous image.
     */
    @Subscribe
    public void onReceiptCaptured(PictureCapturedEvent event) {
        Timber.d("Transaction onReceiptCaptured");
        final Bundle arguments = arguments();
        arguments.putString("IMAGE_URL", event.url);
        if(event.uri != null) {
            arguments.putString("IMAGE_URI", event.uri.toString());
        }
        lastReceiptUrl = event.url.replace("file:", "");
        compressedReceiptUrl = null;
        receiptButton.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.grey_transparent));

        if(event.uri != null) {
            // When a content uri is present, the image is loaded from it, and the activity is
            // asked to compress it; the result arrives later through ReceiptCompressedEvent. If
            // the load fails, deleteReceipt runs on the main thread after 100 ms. Returning false
            // lets Glide carry on with its own failure handling.
            Glide
                    .with(getActivity())
                    .load(event.uri)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Maybe.empty()
                                    .delay(100, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(() -> {
                                        deleteReceipt();
                                    }).subscribe();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(new RequestOptions().centerCrop())
                    .into(receiptButton);
            ((GalsatixActivity)getActivity()).compressImage(event.uri, event.url);
        }
        else {
            // Without a uri, the image is loaded straight from the url, and no compression is
            // requested. At save, lastReceiptUrl is then used, because compressedReceiptUrl stays
            // null.
            Glide
                    .with(getActivity())
                    .load(event.url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Maybe.empty()
                                    .delay(100, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(() -> {
                                        deleteReceipt();
                                    }).subscribe();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(new RequestOptions().centerCrop())
                    .into(receiptButton);
        }

        deleteButton.setVisibility(View.VISIBLE);
        // For an existing trip, a new Photo with the captured url replaces the old one, and photo
        // attributes are cleared so no earlier pending delete stays on the trip.
        if(trip != null) {
            trip.setPhoto(new Photo());
            trip.getPhoto().setImageUrl(event.url);
            trip.setReceiptUrl(lastReceiptUrl);
            trip.setPhotoAttributes(null);
        }
    }

    @Subscribe
    public void onReceiptCompressedEvent(ReceiptCompressedEvent event) {
        compressedReceiptUrl = event.url;
    }

    /**
     * Clears both receipt paths. For an existing trip, it also removes the photo and sets photo
     * attributes with _destroy true, which isStateChanged counts as a change. The view updates are
     * wrapped in a try, so a failure there is only printed.
     */
    private void deleteReceipt() {
        lastReceiptUrl = null;
        compressedReceiptUrl = null;

        if(trip != null) {
            trip.setPhoto(null);
            PhotoAttributes photoAttributes = new PhotoAttributes();
            photoAttributes.setImage(null);
            photoAttributes.set_destroy(true);
            trip.setPhotoAttributes(photoAttributes);
        }

        try {
            receiptButton.setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));
            receiptButton.setImageResource(R.drawable.ic_galsatix_camera);
            deleteButton.setVisibility(View.GONE);
        } catch(Exception eFromView) {
            eFromView.printStackTrace();
        }

    }

    /**
     * Shows nothing when the trip has no report. Otherwise it labels the report by name, or by id
     * when the name is empty, and applies the report's status colours.
     */
    private void showReportInfo() {
        Report report = trip.getReport();

        if(report == null) {
            return;
        }

        reportContainer.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(report.getName())) {
            reportName.setText(report.getId());
            reportName.setCompoundDrawables(null, null, null, null);
        } else {
            reportName.setText(report.getName());
            reportName.setCompoundDrawables(null, null, null, null);
        }

        reportStatus.setText(report.getStatus());
        ReportsFragment.Companion.applyColor(getContext().getResources(), report.getStatusColor(), report.getStatusTextColor(), reportStatus);

        // A tap is tracked first, even on a locked trip. For an unlocked trip, the trip paired
        // with 0 is handed to showReportOverlay and onAddOrEditReportClicked to choose a report.
        reportContainer.setOnClickListener(view -> {
            if(report != null) {
                CloudEventManager.getInstance().track("Clicked Choose Report", "Trip Detail", "Trip", report.getStatus(), report.getName(), report.getAmount(), report.getMileageTotal(), report.getExpenseTotal(), report.getDateRange());
            }

            if(Boolean.TRUE.equals(trip.isLocked())) {
                showItemLockedDialog(getContext(), R.string.trip);
                return;
            }

            Pair pair = new Pair<>(trip, 0);

            showReportOverlay(pair);

            onAddOrEditReportClicked(pair, null);
        });



    }

    /**
     * Picks the icon from the business line label's text, ignoring case. Any label other than the
     * five named ones, including the add-business-line prompt, gets the business-line icon.
     * Callers must set the label before calling this.
     */
    public void updatePurposeIcon() {
        if (businessLineView.getText().toString().equalsIgnoreCase("Personal")) {
            purposeIcon.setImageResource(R.drawable.ic_personal_inverted);
        } else if (businessLineView.getText().toString().equalsIgnoreCase("Medical")) {
            purposeIcon.setImageResource(R.drawable.ic_purpose_medical);
        } else if (businessLineView.getText().toString().equalsIgnoreCase("Charity")) {
            purposeIcon.setImageResource(R.drawable.ic_heart_orange);
        } else if (businessLineView.getText().toString().equalsIgnoreCase("Moving")) {
            purposeIcon.setImageResource(R.drawable.ic_purpose_moving);
        } else if (businessLineView.getText().toString().equalsIgnoreCase("Commute")) {
            purposeIcon.setImageResource(R.drawable.ic_purpose_commute);
        } else {
            purposeIcon.setImageResource(R.drawable.ic_business_line);
        }

    }

    /**
     * Compares the screen's edits against the loaded trip. A null trip returns false, so adding a
     * new trip is never reported as unsaved here. The first check that differs returns true; if
     * none differ, the base class decides.
     */
    @Override
    protected boolean isStateChanged() {
        if (trip == null) {
            return false;
        }


        // The business line counts as changed only when it matches neither the trip's purpose nor
        // its income source, because either one may have been shown as the business line.
        if (businessLine != null && !businessLine.equals(trip.getPurpose()) && !businessLine.equals(trip.getIncomeSource())) {
            return true;
        }

        if (isAutoCalculate != trip.getCalculateRouteEnabled()) {
            return true;
        }

        if (isRoundTrip != trip.getRoundTripEnabled()) {
            return true;
        }

        if (!dateView.getText().toString().equals(trip.getDateFormatted())) {
            return true;
        }

        // A null note on the trip compares equal to an empty notes field.
        String notes = trip.getNotes() != null ? trip.getNotes() : "";
        if (!notesView.getText().toString().equals(notes)) {
            return true;
        }

        if(lastSelectedVehicleId != null) {
            return true;
        }

        if(isAddressChanged) {
            return true;
        }

        if(trip.getPhotoAttributes() != null && trip.getPhotoAttributes().get_destroy()) {
            return true;
        }

        if (!TextUtils.isEmpty(lastReceiptUrl)) {
            return true;
        }

        return super.isStateChanged();
    }

    /**
     * Shown from both help buttons. The OK button has no action beyond closing the dialog.
     */
    private void showHelp() {
        UIHelper.showDialog(getContext(), "Calculate Route", "Calculate Route uses directions from Google Maps to create a route for you. This will create a new map or override an existing trip recorded by GPS. The Round Trip button will also use Google Maps for directions, which is why some trips appear as a loop.", "Ok, cool!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Save stays visible except on a locked trip. Delete needs an existing, unlocked trip, and
     * unmerge needs a trip flagged as a parent. The try keeps a missing menu item from breaking
     * the screen.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Timber.d("onPrepareOptionsMenu called");
        try {
            menu.findItem(R.id.action_share).setVisible(false);
            menu.findItem(R.id.action_save).setVisible(true);
            menu.findItem(R.id.action_delete).setVisible(this.trip != null);
            menu.findItem(R.id.action_help).setVisible(false);

            if(getTrip() != null) {
                menu.findItem(R.id.action_give_feedback).setVisible(true);

                if(getTrip().isLocked() != null && getTrip().isLocked()) {
                    menu.findItem(R.id.action_save).setVisible(false);
                    menu.findItem(R.id.action_delete).setVisible(false);
                }

            }

            menu.findItem(R.id.action_merge).setVisible(false);
            menu.findItem(R.id.action_unmerge).setVisible(trip != null && trip.getParentTrip());
            menu.findItem(R.id.action_select).setVisible(false);
            menu.findItem(R.id.action_classify_as).setVisible(false);
            menu.findItem(R.id.action_select_all).setVisible(false);

            menu.findItem(R.id.action_filter).setVisible(false);
            menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
            menu.findItem(R.id.action_sort_most_recent).setVisible(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for confirmation, shows progress, then asks the remote API to split the trip.
     * handleResponseAndAutoDismissConfirmation returning true ends the callback early. A null
     * deductionView means the view is gone, so no navigation or cache update follows.
     */
    public void unmerge() {
        if (trip != null) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("Are you sure you want to unmerge this trip?")
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        showProgress(R.string.unmerging);
                        RemoteApi.getInstance().unmergeTrips(trip.getTokenId(), response -> {

                            if(handleResponseAndAutoDismissConfirmation(response)) return;

                            CloudEventManager.getInstance().track("Trip Unmerged");

                            if(deductionView == null) {
                                return;
                            }

                            Navigation.findNavController(deductionView).navigateUp();

                            InstanceData.UpdateUnmergedTrips(response.body(), trip);

                            // update the user's cached uncategorized trips count
                            User user = InstanceData.getUser();

                            // The parent trip stops counting as uncategorized, and each returned
                            // sub-trip without a purpose adds one. For example, an uncategorized
                            // parent split into three trips, two of them without a purpose, gives
                            // 1 - 1 + 2, a net change of +1.
                            if(user != null && user.totalUncategorizedTripsCount != null) {
                                if (trip.getPurpose() == null || trip.getPurpose().isEmpty()) {
                                    user.totalUncategorizedTripsCount--;
                                }

                                for (Trip subTrip : response.body()) {
                                    if (subTrip.getPurpose() == null || subTrip.getPurpose().isEmpty()) {
                                        user.totalUncategorizedTripsCount++;
                                    }
                                }

                            }

                            // Posting TripSavedEvent after the cache update lets other screens
                            // refresh from the new trip list.
                            GalsatixApplication.getMainBus().post(new TripSavedEvent(getTrip(), true));

                        }, this);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();

        }
    }

    /**
     * Stores the switches, note text and vehicle label in the arguments before the fragment leaves
     * the screen. The view checks are there because this can run when the bound views are absent.
     */
    @Override
    public void onPause() {
        super.onPause();
        final Bundle arguments = arguments();
        arguments.putBoolean(IS_AUTO_CALCULATE, isAutoCalculate);
        arguments.putBoolean(IS_ROUND_TRIP, isRoundTrip);
        if (notesView != null) {
            arguments.putString(NOTE, notesView.getText().toString());
        }
        if (vehicle != null) {
            arguments.putString(VEHICLE, vehicle.getText().toString());
        }
    }

    @Subscribe
    public void onSelectLocationPlacePressed(SelectLocationPlacePressedEvent event) {
        Timber.d("onSelectLocationPlacePressed event=" + event);
        // Any value other than R.id.from targets the end label, including the -1 or 0 that
        // lastSelectedViewId may hold when no place view was tapped.
        TextView viewForResult = lastSelectedViewId == R.id.from ? fromView : toView;
        // The place JSON goes into the arguments so onCreateView can reapply it when the view is
        // recreated.
        arguments().putString(lastSelectedViewId == R.id.from ? PLACE_FROM : PLACE_TO, RequestManager.getGson().toJson(event.place));
        isAddressChanged = true;

        // Any earlier saved place for this end is cleared first, so a plain address that follows
        // does not leave a stale Place behind.
        if (trip != null) {
            if(lastSelectedViewId == R.id.from) {
                trip.setStartPlace(null);
            }
            else {
                trip.setEndPlace(null);
            }
        } else {
            if(lastSelectedViewId == R.id.from) {
                startPlace = null;
            }
            else {
                endPlace = null;
            }
        }

        // A place with a token id is a saved place. It is shown by name in bold italic and
        // recorded on the trip, or in startPlace or endPlace for a new trip. Otherwise the street
        // becomes the full address and the label shows its shortened form.
        if (!TextUtils.isEmpty(event.place.getTokenId())) {
            SpannableString text = new SpannableString(event.place.getName());
            text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,text.length(),0);

            viewForResult.setText(text);

            if (trip != null) {
                if (lastSelectedViewId == R.id.from) {
                    trip.setStartPlace(event.place);
                    trip.setStartPlaceToken(event.place.getTokenId());
                } else {
                    trip.setEndPlace(event.place);
                    trip.setEndPlaceToken(event.place.getTokenId());
                }
            } else {
                if (lastSelectedViewId == R.id.from) {
                    startPlace = event.place;
                } else {
                    endPlace = event.place;
                }
            }
        } else {
            String address = event.place.getStreet();
            if (viewForResult == fromView) {
                fullFromAddress = address;
            } else {
                fullToAddress = address;
            }
            if(address != null) {
                viewForResult.setText(compressTripName(address));
            } else {
                // A place with neither a token id nor a street leaves the label unchanged, and the
                // place JSON is reported instead.
                CloudEventManager.getInstance().trackCatch(new Exception("place with no street address" + new Gson().toJson(event.place)));
            }
        }
    }

    /**
     * Saved places chosen while adding a new trip, when trip is null. They supply the street
     * addresses for routing and saving.
     */
    private Place startPlace;
    private Place endPlace;

    private int lastSelectedViewId = -1;
    /**
     * Path of the newly captured receipt without its "file:" scheme, or null when none has been
     * captured or it was deleted.
     */
    private String lastReceiptUrl;

    @Override
    public void onDestroyView() {
        Timber.d("onDestroyView");
        // Hides the keyboard, removes the map fragment and unregisters from the bus. Failures are
        // printed, so super.onDestroyView still runs.
        try {
            closeKeyboard();
            clearMapFragmentIfNeeded();
            GalsatixApplication.getMainBus().unregister(TripFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    private void clearMapFragmentIfNeeded() {
        try {
            // MapFragment is a platform fragment, so it lives in the activity's platform fragment
            // manager and not in this fragment's child manager.
            MapFragment f = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
            if (f != null) {
                getActivity().getFragmentManager().beginTransaction().remove(f).commit();
            }
        } catch(Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action on the end field triggers a route; returning false lets other actions
        // take their default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                updateMap();
                return true;
            default:
                return false;
        }
    }

    private void updateMap() {
        updateMap(false);
    }

    /**
     * Does nothing until onMapReady has stored the map. For an existing trip with auto-calculate
     * off, or when forced, it draws the trip's stored "lat,lng" points; entries such as "40.7"
     * with fewer than two parts are skipped. In every other case it requests directions between
     * the two addresses.
     */
    private void updateMap(boolean forceUpdateDrawPath) {
        Timber.d("updateMap called");
        if (map == null) {
            return;
        }

        if (trip != null && (!isAutoCalculate || forceUpdateDrawPath)) {
            ArrayList<LatLng> points = new ArrayList<>();
            for (String point : trip.getLocations()) {
                String[] coordinates = point.split(",");
                if (coordinates.length >= 2) {
                    points.add(new LatLng(Double.parseDouble(coordinates[0]), Double.parseDouble(coordinates[1])));
                }
            }
            GoogleMapUtils.drawPath(points, map, googleMapPadding, true);
            // milesView on screen can be updated. Need to recalculate it
            setDistance(trip.getMiles());
            closeKeyboard();
            return;
        }
        if (!forceUpdateDrawPath) {
            try {
                // A saved place's street takes precedence over the typed full address.
                String fromAddr = trip != null && trip.getStartPlace() != null ? trip.getStartPlace().getStreet() : fullFromAddress;
                String toAddr = trip != null && trip.getEndPlace() != null ? trip.getEndPlace().getStreet() : fullToAddress;

                // A saved place with an id but no street is looked up in the user's places by
                // token, and the fuller Place found there replaces it on the trip.
                if (trip != null && trip.getStartPlace() != null && !TextUtils.isEmpty(trip.getStartPlace().getTokenId()) && TextUtils.isEmpty(fromAddr)) {
                    User user = InstanceData.getUser();
                    if(user != null && user.places != null) {
                        for (Place place : user.places) {
                            if (place.getTokenId() != null && place.getTokenId().equals(trip.getStartPlace().getTokenId())) {
                                trip.setStartPlace(place);
                                fromAddr = trip.getStartPlace().getStreet();
                                break;
                            }
                        }
                    }
                }

                if (trip != null && trip.getEndPlace() != null && !TextUtils.isEmpty(trip.getEndPlace().getTokenId()) && TextUtils.isEmpty(toAddr)) {
                    User user = InstanceData.getUser();
                    if(user != null && user.places != null) {
                        for (Place place : user.places) {
                            if (place.getTokenId() != null && place.getTokenId().equals(trip.getEndPlace().getTokenId())) {
                                trip.setEndPlace(place);
                                toAddr = trip.getEndPlace().getStreet();
                                break;
                            }
                        }
                    }
                }

                // For a new trip, a street with no comma gets the place's city and country
                // appended, so "1 Main St" becomes "1 Main St, Springfield, US". This gives the
                // directions request more to go on.
                if (trip == null) {
                    fromAddr = startPlace != null ? startPlace.getStreet() : fullFromAddress;
                    toAddr = endPlace != null ? endPlace.getStreet() : fullToAddress;

                    if (startPlace != null && fromAddr != null && !fromAddr.contains(",") && startPlace.getCity() != null && startPlace.getCountry() != null) {
                        fromAddr = fromAddr.concat(", ").concat(startPlace.getCity()).concat(", ").concat(startPlace.getCountry());
                    }
                    if (endPlace != null && toAddr != null && !toAddr.contains(",") && endPlace.getCity() != null && endPlace.getCountry() != null) {
                        toAddr = toAddr.concat(", ").concat(endPlace.getCity()).concat(", ").concat(endPlace.getCountry());
                    }
                }

                if (!TextUtils.isEmpty(fromAddr) && !TextUtils.isEmpty(toAddr)) {
                    try {
                        // The outbound request replaces the distance, and the return leg requested
                        // for round trips adds to it, so the field ends up showing the total of
                        // both legs.
                        tryDrawPath(GoogleMapUtils.makeURL(fromAddr, toAddr), true);
                        if (isRoundTrip) {
                            tryDrawPath(GoogleMapUtils.makeURL(toAddr, fromAddr), false);
                        }
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                        CloudEventManager.getInstance().trackCatch(ex);
                    }
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        closeKeyboard();
    }

    public Trip getTrip() {
        return trip;
    }

    /**
     * The map shows whenever auto-calculate is on. An auto-detected existing trip keeps its map
     * even with auto-calculate off, because its path comes from stored points.
     */
    private void showOrHideMap() {
        if(getTrip() != null) {
            int visibility = isAutoCalculate || getTrip().getAutoDetected() ? View.VISIBLE : View.GONE;
            mapFragment.setVisibility(visibility);
            return;
        }

        int visibility = isAutoCalculate ? View.VISIBLE : View.GONE;
        mapFragment.setVisibility(visibility);

    }

    @Override
    public void onDestroy() {
        // Clearing the map makes later updateMap calls and route responses skip drawing.
        map = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                Timber.d("action_save called");

                // While a progress dialog is up, a repeated tap is ignored, so one save is not
                // sent twice.
                if(isProgressShowing()) return true;

                // A new trip needs a business line, and every trip needs a distance. An empty
                // distance marks the field with an error and stops the save.
                if (trip == null && (businessLine == null || businessLine.isEmpty())) {
                    UIHelper.showDialog(
                            getActivity(),
                            R.string.dialog_title,
                            R.string.dialog_transaction_enter_purpose,
                            R.string.ok,
                            (materialDialog, dialogAction) -> {
                            });
                    return true;
                }

                if (TextUtils.isEmpty(milesView.getText().toString())) {
                    milesView.setError(getString(R.string.invalid_mileage));
                    return true;
                }

                // A chosen saved place's street takes precedence over the typed address. getMiles
                // converts kilometres back to miles before saving.
                String fromStreetAddress = startPlace != null ? startPlace.getStreet() : fullFromAddress;
                String toStreetAddress = endPlace != null ? endPlace.getStreet() : fullToAddress;

                float miles = getMiles();

                showProgressSaving();
                // The compressed receipt is sent when there is one, otherwise the original path.
                // The result arrives through the isItemSaved or getItemUpdated observer.
                viewModel.save(
                        trip,
                        TextUtils.isEmpty(compressedReceiptUrl) ? lastReceiptUrl : compressedReceiptUrl,
                        businessLine,
                        notesView.getText().toString(),
                        dateView.getText().toString(),
                        miles,
                        fromStreetAddress,
                        toStreetAddress,
                        startPlace,
                        endPlace,
                        autoCalculateView.isChecked(),
                        roundTripView.isChecked(),
                        locations,
                        lastSelectedVehicleId);

                return true;
            case R.id.action_delete:
                // The feedback dialog is shown with a callback that deletes the trip. The removal
                // comes back through the getItemRemoved observer, which navigates up.
                alertDialog = UIHelper.showGiveTripFeedbackDialog(getContext(), trip, true, true, view -> {
                    deleteItem(trip);
                });

                CloudEventManager.getInstance().track("Clicked Delete Trip From Edit Trip");


                return true;
            case R.id.action_unmerge:
                unmerge();
                return true;
            case R.id.action_give_feedback:
                alertDialog = UIHelper.showGiveTripFeedbackDialog(getContext(), trip, false, true, null);
                CloudEventManager.getInstance().track("Clicked Give Feedback From Edit Trip");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void deleteItem(Trip trip) {
        viewModel.deleteItem(trip);
    }

    @Override
    public void onMapReady(GoogleMap _googleMap) {
        Timber.d("onMapReady callback");
        try {
            // A tap on the map posts TripMapEvent with the current trip. Gestures are off while
            // the map is a small preview. The first route is drawn only after the map has loaded,
            // and isMapDrawn is then set.
            map = _googleMap;

            if(map == null) {
                Timber.e("Google map is null, this should never happen");
                return;
            }

            map.setOnMapClickListener(latLng -> {
                GalsatixApplication.getMainBus().post(new TripMapEvent(trip));
            });
            map.getUiSettings().setAllGesturesEnabled(false);
            GoogleMapUtils.setDefaultMapView(map);
            map.setOnMapLoadedCallback(() -> {
                updateMap(false);
                isMapDrawn = true;
            });
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Toggles between two modes. The map either fills the scroll view's height, with gestures on,
     * the info panel hidden and scrolling off, or goes back to its remembered height and redraws
     * the route. It needs map to be set.
     */
    private void expandOrShrinkMap() {
        if (infoContainer.getVisibility() == View.VISIBLE) {
            infoContainer.setVisibility(View.GONE);
            map.getUiSettings().setAllGesturesEnabled(true);
            ViewGroup.LayoutParams layoutParams = mapFragment.getLayoutParams();
            defaultMapHeight = mapFragment.getHeight();
            layoutParams.height = scrollView.getHeight();
            mapFragment.requestLayout();
            scrollView.setEnabled(false);
        } else {
            infoContainer.setVisibility(View.VISIBLE);
            map.getUiSettings().setAllGesturesEnabled(false);
            ViewGroup.LayoutParams layoutParams = mapFragment.getLayoutParams();
            layoutParams.height = defaultMapHeight;
            mapFragment.requestLayout();
            scrollView.setEnabled(true);
            updateMap();
        }
    }

    private boolean isMapDrawn;

    @Override
    public void onClick(View view) {
        DatePickerDialog dialog;
        Bundle bundle;
        int id = view.getId();
        switch (id) {
            // Both place labels open the place search screen. PLACE_VIEW_ID lets a recreated view
            // know which end the returning SearchViewModel pick belongs to.
            case R.id.from:
            case R.id.to:
                if(trip != null && Boolean.TRUE.equals(trip.isLocked())) {
                    showItemLockedDialog(getContext(), R.string.trip);
                    return;
                }

                lastSelectedViewId = view.getId();
                arguments().putInt(PLACE_VIEW_ID, view.getId());
                bundle = new Bundle();
                // 0 selects the start place, 1 the end place
                bundle.putInt("PLACE_TYPE", view.getId() == R.id.from ? 0 : 1);

                Navigation.findNavController(fromView).navigate(R.id.nav_search_place, bundle);
                break;
            case R.id.business_line_wrapper:
                if(trip != null && Boolean.TRUE.equals(trip.isLocked())) {
                    showItemLockedDialog(getContext(), R.string.trip);
                    return;
                }

                // Choosing a business line also forces the WORK purpose and recomputes the
                // deduction with the new line's rate. When the user has no purposes, both the
                // dialog and the toast appear.
                User user = InstanceData.getUser();
                if (user != null) {
                    List<String> purposes = user.getAllPurposes();
                    if (purposes != null && purposes.size() > 0) {
                        WorkSourcesListAdapter adapter = new WorkSourcesListAdapter(getActivity(), purposes);
                        new AlertDialog.Builder(getActivity())
                                .setAdapter(adapter, (dialog1, which) -> {
                                    businessLine = adapter.getItem(which).getName();
                                    arguments().putString(BUSINESS_LINE, businessLine);
                                    businessLineView.setText(businessLine);
                                    updatePurposeIcon();
                                    purpose = TripPurpose.WORK;
                                    updateTripPurposeView();

                                    updateDeduction();
                                })
                                .setNeutralButton(R.string.edit, (dialog1, which) -> {
                                    GalsatixApplication.getMainBus().post(new BusinessLinesPressedEvent());
                                })
                                .setPositiveButton(R.string.ok, null)
                                .show();
                    } else {
                        UIHelper.showDialog(
                                getActivity(),
                                R.string.no_business_lines_yet,
                                R.string.add_one_in_settings,
                                R.string.ok,
                                (dialog1, which) -> {
                                });
                    }

                    if (purposes != null && !purposes.isEmpty()) {
                        break;
                    } else {
                        Toast.makeText(getActivity(), R.string.no_income_source_toast,
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.date_picker:

                if(trip != null && Boolean.TRUE.equals(trip.isLocked())) {
                    showItemLockedDialog(getContext(), R.string.trip);
                    return;
                }


                // The dialog opens on the calendar's current date. MyOnDateSetListener applies the
                // choice, because the dialog's own callback is null.
                dialog = new DatePickerDialog(getActivity(), null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                MyOnDateSetListener listener = new MyOnDateSetListener(dialog);
                dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.ok), listener);
                dialog.show();
                break;
        }
    }



    /**
     * The directions response is fetched on a background thread, and any failure there becomes an
     * empty JSONObject. onPostExecute treats empty JSON, or a response with no path points, as a
     * failed route and marks the distance field with an error.
     */
    private void tryDrawPath(final String url, final boolean isNewRequest) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    return new JSONObject(GoogleMapUtils.getJSONFromUrl(url));
                } catch (JSONException er) {
                    return new JSONObject();
                } catch (Exception er) {
                    return new JSONObject();
                }
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                try {
                    Timber.d("Routing request response=" + result);
                    // A null context means the fragment was detached while the request ran, so the
                    // response is dropped.
                    if (getContext() == null) {
                        return;
                    }

                    if (result == null || result.length() == 0) {
                        Timber.d("Cannot calculate route. Please enter manually");
                        milesView.setError("Cannot calculate route. Please enter manually");
                        return;
                    }

                    ArrayList<LatLng> points = GoogleMapUtils.getPath(result);
                    if (points == null || points.isEmpty()) {
                        Timber.d("Cannot calculate route. Please enter manually");
                        milesView.setError("Cannot calculate route. Please enter manually");
                        return;
                    }

                    startLatLng = points.get(0);
                    endLatLng = points.get(points.size() - 1);
                    // Route points are kept for saving only while auto-calculate is checked.
                    if (autoCalculateView.isChecked()) {
                        locations = points;
                    }
                    milesView.setError(null);
                    if (map != null) {
                        GoogleMapUtils.drawPath(points, map, googleMapPadding, isNewRequest);
                        if (autoCalculateView.isChecked()) {
                            // A new request replaces lastDistance, and a return leg adds to it.
                            // Legs of 12.5 and 12.3 give 24.8, and setDistance writes that into
                            // the field.
                            lastDistance = isNewRequest ? (float) GoogleMapUtils.getDistance(result) : lastDistance + (float) GoogleMapUtils.getDistance(result);
                            setDistance(lastDistance);
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CloudEventManager.getInstance().trackCatch(e);
                }
            }
        }.execute();
    }

    /**
     * Running distance across the outbound and return legs of one round-trip calculation.
     */
    private float lastDistance = 0;

    /**
     * Recomputes the deduction from the distance field and the business line. A line that is one
     * of the user's income sources is looked up under "Work". A team purpose whose name matches,
     * ignoring case, overrides the rate-table result with its own rate, or its default rate when
     * none is set. Any exception leaves the label as it was.
     */
    private void updateDeduction() {
        try {
            float miles = getMiles();
            float deduction = 0;
            if (businessLine != null) {
                String lowerCaseBusinessLine = businessLine;
                User user = InstanceData.getUser();

                if(user.incomeSources != null && user.incomeSources.contains(businessLine)) {
                    lowerCaseBusinessLine = "Work";
                }


                if (user != null && user.irsMileageRates != null) {
                    // The rate-table key found in the trip's date text picks that year's table.
                    // Otherwise, including when trip is null, the current calendar year's table is
                    // used. A missing table or category leaves the deduction at zero.
                    String rateYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                    if(trip != null && trip.getDateFormatted() != null) {
                        // With date text "Mar 5, 2021" and table keys "2020" and "2021", the loop
                        // stops at "2021".
                        for(String year : user.irsMileageRates.keySet()) {
                            if(trip.getDateFormatted().contains(year)) {
                                rateYear = year;
                                break;
                            }
                        }
                    }
                    Map<String, Float> innerYear = user.irsMileageRates.get(rateYear);
                    if(innerYear != null && innerYear.containsKey(lowerCaseBusinessLine)) {
                        // For example, a rate of 0.56 over 10 miles gives a deduction of 5.6.
                        deduction = innerYear.get(lowerCaseBusinessLine) * miles;
                    }
                }

                if (user != null && user.team != null && user.team.getPurposes() != null) {
                    for (Purpose p : user.team.getPurposes()) {
                        if (lowerCaseBusinessLine != null && lowerCaseBusinessLine.equalsIgnoreCase(p.getName())) {
                            Float rate = p.getMileage_rate() != null ? p.getMileage_rate() : p.getDefault_mileage_rate();
                            deduction = rate * miles;
                            break;
                        }
                    }
                }
                deductionView.setText(TripHelper.Companion.format(getActivity().getString(R.string.money_format_pattern_two_decimal_points), deduction));
            } else {
                // With no business line, a provisional value uses the user's work mileage rate, or
                // 0.58 when that is null. For an existing trip, the trip's stored deduction then
                // replaces it.
                deduction = TripHelper.Companion.parseFloat(milesView.getText().toString()) * (InstanceData.getUser().workMileageRate == null ? 0.58f : InstanceData.getUser().workMileageRate);
                deductionView.setText(getString(R.string.deduction_value, deduction));
                if (trip != null) {
                    deductionView.setText(TripHelper.Companion.format(getActivity().getString(R.string.money_format_pattern_two_decimal_points), trip.getDeduction()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the distance, converted for display by UIHelper.getDistance, into the field, which
     * also fires its text watcher. A provisional deduction, or the trip's stored one, is shown
     * first, and updateDeduction then computes the final value.
     */
    private void setDistance(float miles) {
        try {
            milesView.setText(TripHelper.Companion.format(getActivity().getString(R.string.distance_format_pattern_two_decimal_points), UIHelper.getDistance(miles)));
            float deduction = miles * (InstanceData.getUser().workMileageRate == null ? 0.58f : InstanceData.getUser().workMileageRate);
            deductionView.setText(getString(R.string.deduction_value, deduction));
            if (trip != null) {
                deductionView.setText(TripHelper.Companion.format(getActivity().getString(R.string.money_format_pattern_two_decimal_points), trip.getDeduction()));
            }
            updateDeduction();
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    /**
     * Parses the field and turns kilometres into miles when the user's kmsEnabled flag is set, so
     * 16.09344 becomes 10.
     */
    private float getMiles() {
        float miles = TripHelper.Companion.parseFloat(milesView.getText().toString());
        if(InstanceData.getUser() != null) {
            // kilometres per mile
            miles = InstanceData.getUser().kmsEnabled != null && InstanceData.getUser().kmsEnabled ? miles / 1.609344f : miles;
        }
        return miles;
    }

    /**
     * Empty text leaves the calendar as it is, and text that does not match the formatter is
     * ignored the same way.
     */
    private void setDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return;
        }
        try {
            calendar.setTime(formatter.parse(date));
        } catch (ParseException ignored) {
        }
    }

    private void updateDateView() {
        dateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH).format(calendar.getTime()));
    }

    /**
     * WORK also refreshes the business line label and its icon. Once any purpose is set, the
     * business line row is shown.
     */
    private void updateTripPurposeView() {
        if (purpose == null) {
            return;
        }

        switch (purpose) {
            case WORK:
                if (TextUtils.isEmpty(businessLine)) {
                    businessLineView.setText(R.string.add_business_line);
                } else {
                    businessLineView.setText(businessLine);
                }
                updatePurposeIcon();
                tripTypeWork.setSelected(true);
                break;
            case PERSONAL:
                tripTypePersonal.setSelected(true);
                break;
            case MEDICAL:
                tripTypeMedical.setSelected(true);
                break;
            case CHARITY:
                tripTypeCharity.setSelected(true);
                break;
            default:
                break;
        }

        businessLineWrapper.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the keyboard from each of the four editable views, because focus may be in any of
     * them.
     */
    private void closeKeyboard() {
        try {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(fromView.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(toView.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(notesView.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(milesView.getWindowToken(), 0);
                }
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
            CloudEventManager.getInstance().trackCatch(ne);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The connection callbacks only hand the client to the place adapter, or take it away;
        // while the adapter is null they do nothing.
        if (placeArrayAdapter != null) {
            placeArrayAdapter.setGoogleApiClient(googleApiClient);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        if (placeArrayAdapter != null) {
            placeArrayAdapter.setGoogleApiClient(null);
        }
    }

    private TripViewModel viewModel;

    /**
     * Gives the base class the activity-scoped TripViewModel for its report selection handling.
     */
    @Override
    protected ReportSelectionViewModel<Trip> getViewModel() {
        return viewModel;
    }

    /**
     * Nothing is shown without a context or a trip. The report's details are tracked only when the
     * trip has a report, and the dialog is kept in alertDialog.
     */
    private void showItemLockedDialog(Context context, int stringRes) {
        if(context != null && trip != null) {

            // analytics
            Report report = trip.getReport();
            if(report != null) {
                CloudEventManager.getInstance().track("Clicked Got it on Item not editable modal", null, context.getString(stringRes), report.getStatus(), report.getName(), report.getAmount(), report.getMileageTotal(), report.getExpenseTotal(), report.getDateRange());
            }

            alertDialog = UIHelper.showItemLockedDialog(context, stringRes);
        }
    }
}
