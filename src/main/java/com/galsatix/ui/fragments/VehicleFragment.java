/*
 * Backs a form for adding, editing or deleting one vehicle, whose odometer readings are entered
 * per year for the current year and the four years before it. onCreateView fills the fields from
 * the vehicle and shows stored readings, which are kept in miles, converted to kilometres when the
 * user has kilometres turned on. Saving and deleting both send a User whose vehiclesAttributes map
 * holds this vehicle under key "0" to updateCurrentUser, then store the returned user and go back.
 * Icon choices arrive as bus events, so the fragment registers on the bus when its view is created
 * and unregisters when the view is destroyed.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.VehicleIconSelectedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;
import com.galsatix.models.Vehicle;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.retrofit.RequestManager;
import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.HashMap;

public class VehicleFragment extends GalsatixFragment {

    /**
     * Argument key under which a vehicle arrives as JSON; onCreateView parses it with the shared
     * Gson instance.
     */
    public static final String VEHICLE = "VEHICLE";

    @BindView(R.id.make)
    EditText make;
    @BindView(R.id.model)
    EditText model;
    @BindView(R.id.year)
    EditText year;
    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.primary_vehicle)
    Switch primaryVehicle;
    @BindView(R.id.cost)
    EditText cost;
    @BindView(R.id.insurance)
    EditText insurance;

    /**
     * The data, miKm, odometerItem and title fields form five rows, one per year, gathered into
     * index-aligned arrays in onCreateView.
     */
    @BindView(R.id.data_1)
    EditText data1;
    @BindView(R.id.data_2)
    EditText data2;
    @BindView(R.id.data_3)
    EditText data3;
    @BindView(R.id.data_4)
    EditText data4;
    @BindView(R.id.data_5)
    EditText data5;

    @BindView(R.id.mi_km_1)
    TextView miKm1;
    @BindView(R.id.mi_km_2)
    TextView miKm2;
    @BindView(R.id.mi_km_3)
    TextView miKm3;
    @BindView(R.id.mi_km_4)
    TextView miKm4;
    @BindView(R.id.mi_km_5)
    TextView miKm5;

    @BindView(R.id.icon_chooser)
    View iconChooser;
    @BindView(R.id.odometer_item_1)
    View odometerItem1;
    @BindView(R.id.odometer_item_2)
    View odometerItem2;
    @BindView(R.id.odometer_item_3)
    View odometerItem3;
    @BindView(R.id.odometer_item_4)
    View odometerItem4;
    @BindView(R.id.odometer_item_5)
    View odometerItem5;

    @BindView(R.id.title_1)
    TextView textView1;
    @BindView(R.id.title_2)
    TextView textView2;
    @BindView(R.id.title_3)
    TextView textView3;
    @BindView(R.id.title_4)
    TextView textView4;
    @BindView(R.id.title_5)
    TextView textView5;

    @BindView(R.id.icon)
    ImageView icon;

    @BindView(R.id.add_year_button)
    Button addYearButton;

    /**
     * All four arrays are null until onCreateView runs, and index i in each refers to the same
     * year row.
     */
    View[] odometerItems = null;
    TextView[] odometerYearTitles = null;
    EditText[] odometerData = null;
    TextView[] odometerMiKms = null;
    /**
     * Count of year rows treated as open; it starts at 1, so the first row counts as open.
     */
    int yearsOpened = 1;

    /**
     * Cleared only by setVehicle, and it decides whether a save is tracked as an added vehicle.
     */
    private boolean isNewVehicle = true;

    @OnClick(R.id.add_year_button)
    public void onAddYearClicked() {
        // Moves to the next hidden row, skipping rows already shown by loaded readings. For
        // example, with rows 2 and 3 visible, the count goes 1 to 2 to 3 to 4, and row index 3 is
        // shown.
        if (yearsOpened < 5) {
            yearsOpened++;
            while (yearsOpened < 5 && odometerItems[yearsOpened - 1].getVisibility() == View.VISIBLE) {
                yearsOpened++;
            }
            odometerItems[yearsOpened - 1].setVisibility(View.VISIBLE);
            // Once the fifth row is open there is nothing left to add, so the button goes away.
            if (yearsOpened == 5) {
                addYearButton.setVisibility(View.GONE);
            }
        }
    }

    private Vehicle vehicle;

    public Vehicle getVehicle() {
        return vehicle;
    }

    /**
     * Marks the fragment as editing; the vehicle is still replaced when arguments are present.
     */
    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
        isNewVehicle = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            Bundle args = getArguments();
            // A vehicle passed in the arguments takes precedence over one given through
            // setVehicle.
            if (args != null) {
                String vehicleJson = args.getString(VEHICLE);
                vehicle = RequestManager.getGson().fromJson(vehicleJson, Vehicle.class);
            } else if (isNewVehicle) {
                vehicle = null;
            }

            // Inflate the layout for this fragment
            View rootView = inflater.inflate(R.layout.fragment_vehicle, container, false);
            ButterKnife.bind(this, rootView);
            GalsatixApplication.getMainBus().register(this);

            odometerItems = new View[]{odometerItem1, odometerItem2, odometerItem3, odometerItem4, odometerItem5};
            odometerYearTitles = new TextView[]{textView1, textView2, textView3, textView4, textView5};
            odometerData = new EditText[]{data1, data2, data3, data4, data5};
            odometerMiKms = new TextView[]{miKm1, miKm2, miKm3, miKm4, miKm5};

            // Rows are titled from the current year downward, so with current year Y they read Y,
            // Y-1, Y-2, Y-3, Y-4, and these title strings are the odometer map keys.
            int firstYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 0; i < odometerYearTitles.length; i++) {
                odometerYearTitles[i].setText(String.valueOf(firstYear - i));
            }

            // Unit labels switch to kilometres for every row when the user has that setting on.
            if (InstanceData.getUser() != null && InstanceData.getUser().kmsEnabled != null && InstanceData.getUser().kmsEnabled) {
                for (int i = 0; i < 5; i++) {
                    odometerMiKms[i].setText(getActivity().getString(R.string.kms));
                }
            }

            reinitialize();
            setHasOptionsMenu(true);

            iconChooser.setClickable(true);
            // The chosen icon comes back through the VehicleIconSelected subscriber, not through
            // the dismiss listener, which does nothing.
            iconChooser.setOnClickListener((view) -> {
                UIHelper.showVehicleIconChooserDialog(getActivity(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            });

            // A new vehicle starts empty, so the later save code can write fields into it without
            // null checks.
            if (vehicle == null) {
                vehicle = new Vehicle();
            } else {
                if (UIHelper.vehicleIcons.containsKey(vehicle.getIconName())) {
                    icon.setImageResource(UIHelper.vehicleIcons.get(vehicle.getIconName()));
                }
                make.setText(vehicle.getMake());
                model.setText(vehicle.getModel());
                year.setText(vehicle.getYear());
                nickname.setText(vehicle.getNickname());
                // Cost is shown only alongside a non-empty insurance company; if formatting fails,
                // the field is left blank.
                if (!TextUtils.isEmpty(vehicle.getInsuranceCompany())) {
                    insurance.setText(vehicle.getInsuranceCompany());
                    if (!TextUtils.isEmpty(vehicle.getInsuranceCostMonthly())) {
                        try {
                            cost.setText(TripHelper.Companion.format(getString(R.string.distance_format_pattern_two_decimal_points), vehicle.getInsuranceCostMonthly()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                if (vehicle.getPrimary() != null) {
                    primaryVehicle.setChecked(vehicle.getPrimary());
                }

                if (vehicle.getOdometerReadings() != null) {
                    for (int i = 0; i < odometerYearTitles.length; i++) {
                        // Readings are matched by year string, so only stored years within the
                        // five shown appear, and each matched row is made visible.
                        if (vehicle.getOdometerReadings().containsKey(odometerYearTitles[i].getText().toString())) {
                            odometerData[i].setText(vehicle.getOdometerReadings().get(odometerYearTitles[i].getText().toString()));
                            odometerItems[i].setVisibility(View.VISIBLE);

                            if (InstanceData.getUser() != null && InstanceData.getUser().kmsEnabled != null && InstanceData.getUser().kmsEnabled) {
                                odometerMiKms[i].setText(getActivity().getString(R.string.kms));
                                try {
                                    float kmValue = TripHelper.Companion.parseFloat(odometerData[i].getText().toString());
                                    // Stored miles are shown as kilometres with one decimal. For
                                    // example, 100 becomes 160.9344 and is shown as "160.9" in the
                                    // default locale format.
                                    odometerData[i].setText(String.format("%1$.1f", kmValue * 1.609344f));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            insurance.setEnabled(false);

            // The listener is set after the switch is loaded, so only user toggles write through
            // to the vehicle.
            primaryVehicle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    vehicle.setPrimary(primaryVehicle.isChecked());
                }
            });

            return rootView;

        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while building the view yields a blank view rather than a crash.
            return new View(getActivity());
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        // Delete is offered only for a vehicle with a token id, which is the same test the title
        // uses to tell edit from add.
        menu.findItem(R.id.action_delete).setVisible(vehicle != null && !TextUtils.isEmpty(vehicle.getTokenId()));
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
        menu.findItem(R.id.action_sort_most_recent).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) {
            hideKeyboard();
            updateOrCreateVehicle();
            return true;
        }
        else if (id == R.id.action_delete) {
            hideKeyboard();
            // Deletion runs only when the confirmation is accepted; declining does nothing.
            UIHelper.showAreYouSureDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteVehicle();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // NO
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void deleteVehicle() {
        vehicle.setMake(make.getText().toString());

        showProgress(R.string.deleting);

        HashMap params = new HashMap<>();

        User user = new User();
        HashMap vehiclesAttributes = new HashMap<>();
        // The request carries the whole vehicle, marked for destruction, in the same attribute map
        // shape that saving uses.
        vehiclesAttributes.put("0", vehicle);
        vehicle.setDestroy(true);
        user.vehiclesAttributes = vehiclesAttributes;
        params.put("user", user);

        RemoteApi.getInstance().updateCurrentUser(params, (response) -> {
            // When this helper reports the response as handled, the local user and navigation are
            // left untouched.
            if(handleResponseAndAutoDismissConfirmation(response)) {
                return;
            }
            Vehicle vehicleReplicated = null;
            // Drops the matching vehicle, by token id, from the cached user before that user is
            // replaced by the server's copy.
            for (Vehicle v : InstanceData.getUser().vehicles) {
                if (v.getTokenId().equals(vehicle.getTokenId())) {
                    vehicleReplicated = v;
                    break;
                }
            }

            if(vehicleReplicated != null) {
                InstanceData.getUser().vehicles.remove(vehicleReplicated);
            }

            InstanceData.setUser(response.body());
            Activity a = getActivity();
            if (a != null) {
                a.onBackPressed();
            }
        }, this);
    }

    private void updateOrCreateVehicle() {
        // Make is the only required field; an empty make shows an inline error and sends nothing.
        if (!TextUtils.isEmpty(make.getText().toString())) {
            if (isNewVehicle) {
                CloudEventManager.getInstance().track("Added Vehicle");
            }

            vehicle.setMake(make.getText().toString());
            vehicle.setModel(model.getText().toString());
            vehicle.setYear(year.getText().toString());
            vehicle.setNickname(nickname.getText().toString());
            vehicle.setInsuranceCostMonthly(cost.getText().toString());
            // When showProgressSaving returns true, the save stops here, before any request is
            // built.
            if (showProgressSaving()) return;

            HashMap params = new HashMap<>();
            User user = new User();
            HashMap vehiclesAttributes = new HashMap<>();
            // The map holds a reference to the vehicle, so the odometer changes made below still
            // go into the request.
            vehiclesAttributes.put("0", vehicle);

            // Without existing readings, the map is seeded with the current year mapped to an
            // empty string.
            if (vehicle.getOdometerReadings() == null) {
                HashMap<String, String> odometer = new HashMap<>();
                int firstYear = Calendar.getInstance().get(Calendar.YEAR);
                vehicle.setOdometerReadings(odometer);
                vehicle.getOdometerReadings().put(String.valueOf(firstYear), "");
            }

            for (int i = 0; i < odometerYearTitles.length; i++) {
                String number = odometerData[i].getText().toString();
                // Empty rows are skipped, so clearing a field leaves any stored reading for that
                // year in place.
                if (!TextUtils.isEmpty(number)) {
                    try {
                        if (InstanceData.getUser() != null && InstanceData.getUser().kmsEnabled != null && InstanceData.getUser().kmsEnabled) {
                            try {
                                float kmFloat = TripHelper.Companion.parseFloat(number);
                                // A value the user did not change keeps its exact stored miles.
                                // For example, stored "100" is shown as "160.9"; saving "160.9"
                                // unchanged skips the row instead of writing about 99.98.
                                if (isUnchangedKm(vehicle.getOdometerReadings().get(odometerYearTitles[i].getText().toString()), number)) {
                                    continue;
                                }
                                // Kilometres are converted back to miles. For example, 200 divided
                                // by 1.609344 stores about 124.27, written as a float string. Text
                                // that cannot be parsed throws before this point and the row is
                                // skipped.
                                kmFloat = kmFloat / 1.609344f;
                                vehicle.getOdometerReadings().put(odometerYearTitles[i].getText().toString(), String.valueOf(kmFloat));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        else {
                            // In miles mode, the text is stored exactly as typed.
                            vehicle.getOdometerReadings().put(odometerYearTitles[i].getText().toString(), number);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            user.vehiclesAttributes = vehiclesAttributes;
            params.put("user", user);

            RemoteApi.getInstance().updateCurrentUser(params, (response) -> {
                if(handleResponseAndAutoDismissConfirmation(response)) {
                    return;
                }
                InstanceData.setUser(response.body());
                Activity a = getActivity();
                if (a != null) {
                    a.onBackPressed();
                }
            }, this);
        }
        else {
            make.setError("This field should not be empty");
        }
    }

    /**
     * Reports whether kmText equals the display form of storedMiles, using the same formatting as
     * onCreateView. It returns false for an empty stored value or a parse failure.
     */
    private static boolean isUnchangedKm(String storedMiles, String kmText) {
        try {
            return !TextUtils.isEmpty(storedMiles) && kmText.equals(String.format("%1$.1f", TripHelper.Companion.parseFloat(storedMiles) * 1.609344f));
        } catch (Exception ex) {
            return false;
        }
    }

    private void hideKeyboard() {
        try {
            // The make field's window token is used for every screen, so this works whichever
            // field has focus.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(make.getWindowToken(), 0); // Hide keyboard
        }
        catch (Exception ex) {
            ex.printStackTrace();
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    @Override
    public void reinitialize() {
        changeTitle();
    }

    private void changeTitle() {
        // A token id means the vehicle already exists on the server, so the title says edit;
        // otherwise it says add.
        changeTitle((vehicle != null && !TextUtils.isEmpty(vehicle.getTokenId())) ? R.string.title_activity_edit_vehicle : R.string.title_activity_add_vehicle);
    }

    @Override
    public void onResume() {
        super.onResume();
        changeTitle();
    }

    @Override
    public void onDestroyView() {
        hideKeyboard();
        // Pairs with the register call in onCreateView, so events stop reaching a fragment without
        // views.
        GalsatixApplication.getMainBus().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void VehicleIconSelected(VehicleIconSelectedEvent vehicleIconSelectedEvent) {
        // Unknown icon names are ignored, so neither the image nor the vehicle's icon name
        // changes.
        if (UIHelper.vehicleIcons.containsKey(vehicleIconSelectedEvent.icon)) {
            icon.setImageResource(UIHelper.vehicleIcons.get(vehicleIconSelectedEvent.icon));
            vehicle.setIconName(vehicleIconSelectedEvent.icon);
        }
    }
}
