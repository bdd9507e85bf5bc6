/*
 * Edits one favorite trip, passed in through setTrip before the view is created: the user picks
 * start and end places, a purpose and notes, then saves or deletes the trip through RemoteApi. The
 * fragment registers on the main Otto bus in onCreateView and unregisters in onDestroyView. In
 * between, tapping From or To posts a place-selection request and records the side in fromClicked.
 * The PlaceSelectedEvent that comes back is written into that side. onCreateView replays the
 * stored start and end tokens through the same processPlaceSelection path to prefill the form. A
 * successful save or delete posts a FavoriteTripCreatedEvent and calls onBackPressed on the host
 * activity.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.FavoriteTripCreatedEvent;
import com.galsatix.events.PlaceSelectedEvent;
import com.galsatix.events.navigation.SelectFavoritePlacePressedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.FavoriteTrip;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Place;
import com.galsatix.models.User;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.utils.UIHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTripEditFragment extends GalsatixFragment {

    @BindView(R.id.title)
    TextView titleFrom;
    @BindView(R.id.category)
    TextView categoryFrom;
    @BindView(R.id.from_place_container)
    View fromPlaceContainer;

    @BindView(R.id.title_to)
    TextView titleTo;
    @BindView(R.id.category_to)
    TextView categoryTo;
    @BindView(R.id.to_place_container)
    View toPlaceContainer;
    @BindView(R.id.purpose)
    Spinner purpose;
    @BindView(R.id.purpose_icon)
    ImageView purposeIcon;
    @BindView(R.id.notes)
    EditText notes;


    /**
     * The trip being edited. processPlaceSelection, updatePurposeIcon, the spinner listener and
     * the save and delete methods all dereference it directly; only the prefill block in
     * onCreateView checks it for null.
     */
    FavoriteTrip favoriteTrip;

    /**
     * Chooses which side the next processPlaceSelection call fills: true for start, false for end.
     * The From and To taps set it, and onCreateView switches it between the two prefill passes.
     */
    boolean fromClicked = false;


    @OnClick(R.id.from)
    public void onFromClicked() {
        GalsatixApplication.getMainBus().post(new SelectFavoritePlacePressedEvent());
        // The flag is read only when the PlaceSelectedEvent arrives later, so nothing may change
        // it between this tap and that event.
        fromClicked = true;

    }

    @OnClick(R.id.to)
    public void onToClicked() {
        GalsatixApplication.getMainBus().post(new SelectFavoritePlacePressedEvent());
        fromClicked = false;
    }

    /**
     * Delivered only while this fragment is registered on the bus. It applies the selection, then
     * calls onBackPressed on the activity to leave the picker; any exception from that call is
     * printed and ignored.
     */
    @Subscribe
    public void onPlaceSelected(PlaceSelectedEvent event) {
        processPlaceSelection(event);

        try{
            Activity activity = getActivity();
            if(activity != null){
                activity.onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Updates the half of the form that fromClicked names. The place name becomes the title and
     * "street, city" the subtitle. A place with an empty street has its subtitle hidden and stores
     * a null token. That is how the "Anywhere" placeholder built in onCreateView clears a side.
     */
    private void processPlaceSelection(PlaceSelectedEvent event) {
        if (fromClicked) {
            fromPlaceContainer.setVisibility(View.VISIBLE);
            titleFrom.setText(event.place.getName());
            // The text is set even when the street is empty, giving ", City", but the next line
            // hides it in that case; with street "Main St" and city "Springfield" it reads "Main
            // St, Springfield".
            categoryFrom.setText(event.place.getStreet() + ", " + event.place.getCity());
            categoryFrom.setVisibility(!TextUtils.isEmpty(event.place.getStreet()) ? View.VISIBLE : View.GONE);

            favoriteTrip.setStartPlaceToken(!TextUtils.isEmpty(event.place.getStreet()) ? event.place.getTokenId() : null);
        } else {
            toPlaceContainer.setVisibility(View.VISIBLE);
            titleTo.setText(event.place.getName());
            categoryTo.setText(event.place.getStreet() + ", " + event.place.getCity());
            categoryTo.setVisibility(!TextUtils.isEmpty(event.place.getStreet()) ? View.VISIBLE : View.GONE);

            favoriteTrip.setEndPlaceToken(!TextUtils.isEmpty(event.place.getStreet()) ? event.place.getTokenId() : null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A clickable container with an empty listener consumes taps, so they never reach whatever
        // is drawn beneath this fragment.
        container.setClickable(true);
        container.setOnClickListener(v -> {
            // Prevents interaction with elements behind this container
        });
        final View view = inflater.inflate(R.layout.fragment_favorite_trip_add, container, false);
        ButterKnife.bind(this, view);
        GalsatixApplication.getMainBus().register(this);
        // Sets the action bar title, and only when the fragment is attached to an activity.
        reinitialize();

        final List<String> list = new ArrayList<String>();

        final User user = InstanceData.getUser();
        // Without a user the spinner gets no adapter or listener and nothing is prefilled, but the
        // options menu is still enabled.
        if (user == null) {
            setHasOptionsMenu(true);
            return view;
        }

        // Spinner positions index straight into this list: Work, each income source, the fixed
        // purposes, then custom purposes. The listener and both setSelection calls depend on that
        // order. If an entry appears twice, indexOf returns its first position.
        list.add("Work");
        list.addAll(user.incomeSources);
        list.add("Personal");
        list.add("Charity");
        list.add("Medical");
        list.add("Moving");
        list.add("Commute");
        list.addAll(user.customPurposes);

        purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Bounds guard, so a position outside the list changes nothing.
                if (i > -1 && i < list.size()) {
                    String purposeSelected = list.get(i);
                    // An income source is stored as purpose "Work" plus the source name; selecting
                    // "Consulting" from the income sources gives purpose "Work" and income source
                    // "Consulting". Any other entry becomes the purpose, and the income source is
                    // cleared to an empty string.
                    if (user.incomeSources != null && user.incomeSources.contains(purposeSelected)) {
                        favoriteTrip.setPurpose("Work");
                        favoriteTrip.setIncomeSource(purposeSelected);
                    } else {
                        favoriteTrip.setPurpose(purposeSelected);
                        favoriteTrip.setIncomeSource("");
                    }

                    updatePurposeIcon();

                    hideKeyboard();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Do Nothing
            }
        });

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        purpose.setAdapter(dataAdapter);


        // Prefill runs only for an existing trip. It reuses the same code paths as user
        // interaction, so the displayed state and the trip fields stay consistent.
        if (favoriteTrip != null) {
            updatePurposeIcon();

            // The purpose is selected first and the income source second, so an income source
            // overrides it. A trip with purpose "Work" and income source "Consulting" ends up at
            // the "Consulting" position, not at position 0.
            if (!TextUtils.isEmpty(favoriteTrip.getPurpose()) && list.contains(favoriteTrip.getPurpose())) {
                purpose.setSelection(list.indexOf(favoriteTrip.getPurpose()));
            }
            if (!TextUtils.isEmpty(favoriteTrip.getIncomeSource()) && list.contains(favoriteTrip.getIncomeSource())) {
                purpose.setSelection(list.indexOf(favoriteTrip.getIncomeSource()));
            }

            notes.setText(favoriteTrip.getNotes());

            //FROM
            fromClicked = true;

            // The stored token is looked up among the user's places, and the first match is shown.
            // If no place matches, the start side stays unset. A null token shows the "Anywhere"
            // placeholder, whose empty street keeps the token null.
            if (favoriteTrip.getStartPlaceToken() != null) {

                for (Place place : user.places) {
                    if (place.getTokenId().equals(favoriteTrip.getStartPlaceToken())) {
                        processPlaceSelection(new PlaceSelectedEvent(place));
                        break;
                    }
                }
            } else {
                Place place = new Place();
                place.setName("Anywhere");
                processPlaceSelection(new PlaceSelectedEvent(place));
            }
            //TO
            fromClicked = false;

            // The same lookup for the end side; fromClicked is now false, so processPlaceSelection
            // writes the end fields.
            if (favoriteTrip.getEndPlaceToken() != null) {

                for (Place place : user.places) {
                    if (place.getTokenId().equals(favoriteTrip.getEndPlaceToken())) {
                        processPlaceSelection(new PlaceSelectedEvent(place));
                        break;
                    }
                }
            } else {
                Place place = new Place();
                place.setName("Anywhere");
                processPlaceSelection(new PlaceSelectedEvent(place));
            }
        }

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Maps the trip's purpose to an icon. A null purpose or "Select Purpose" gets the unclassified
     * icon. Work, Personal and Charity are compared case-insensitively against string resources,
     * and Commute, Medical and Moving against literals. Anything else, such as a custom purpose,
     * gets the custom icon.
     */
    private void updatePurposeIcon() {
        if (favoriteTrip.getPurpose() == null || favoriteTrip.getPurpose().equals("Select Purpose")) {
            purposeIcon.setImageResource(R.drawable.ic_unclassified_gray);
        } else if (favoriteTrip.getPurpose().equalsIgnoreCase(getContext().getString(R.string.str_work))) {
            purposeIcon.setImageResource(R.drawable.ic_work_green);
        } else if (favoriteTrip.getPurpose().equalsIgnoreCase(getContext().getString(R.string.str_personal))) {
            purposeIcon.setImageResource(R.drawable.ic_personal_inverted);
        } else if (favoriteTrip.getPurpose().equalsIgnoreCase(getContext().getString(R.string.str_charity))) {
            purposeIcon.setImageResource(R.drawable.ic_heart_orange);
        } else if (favoriteTrip.getPurpose().equalsIgnoreCase("Commute")) {
            purposeIcon.setImageResource(R.drawable.ic_purpose_commute);
        } else if (favoriteTrip.getPurpose().equalsIgnoreCase("Medical")) {
            purposeIcon.setImageResource(R.drawable.ic_purpose_medical);
        } else if (favoriteTrip.getPurpose().equalsIgnoreCase("Moving")) {
            purposeIcon.setImageResource(R.drawable.ic_purpose_moving);
        } else {
            purposeIcon.setImageResource(R.drawable.ic_purpose_custom);
        }
    }


    @Override
    public void onDestroyView() {
        hideKeyboard();
        // Unregistering here stops place events from reaching a fragment whose view has been torn
        // down.
        GalsatixApplication.getMainBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Only Save and Delete stay visible. Menu.findItem returns null for an ID missing from the
        // menu, so every ID listed here must exist in the inflated menu.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_bunch_classify).setVisible(false);
        menu.findItem(R.id.action_bunch_delete).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter_trips).setVisible(false);
        menu.findItem(R.id.action_filter_transactions).setVisible(false);
    }

    @Override
    public void reinitialize() {

        if (getActivity() == null) return;
        changeTitle();
    }

    private void changeTitle() {
        try {
            // The cast assumes an AppCompatActivity host; any failure, including a missing
            // activity, is printed and the title is left as is.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("Edit Favorite Trip");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reapplied on every resume, not only when the view is created.
        changeTitle();
    }

    private void hideKeyboard() {
        try {
            // The keyboard is dismissed using the notes field's window token. A
            // NullPointerException, for example when the activity or view is gone, is printed and
            // reported to CloudEventManager.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(notes.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the navigation controller's current fragment is a FavoritePlaceAddFragment, menu
        // events go unhandled here, so Save and Delete cannot act on this trip from that screen.
        if (((GalsatixActivity) getActivity()).getNavigationController().getCurrentFragment() instanceof FavoritePlaceAddFragment) {
            return false;
        }

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            hideKeyboard();
            uploadFavoriteTrip();

            return true;
        } else if (id == R.id.action_delete) {
            hideKeyboard();
            // Deleting needs confirmation: only the positive button runs deleteFavoriteTrip, and
            // Cancel just closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.dialog_fav_trip_delete_confirm)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> deleteFavoriteTrip())
                    .setNegativeButton(android.R.string.cancel, null).show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void uploadFavoriteTrip() {
        // Checks run in order, and each failure shows a dialog and stops. At least one place must
        // be set, both set places must differ, and a purpose must be chosen. A null start with end
        // token "abc" passes the first two checks.
        if (favoriteTrip.getStartPlaceToken() == null && favoriteTrip.getEndPlaceToken() == null) {
            UIHelper.showDialog(getActivity(), "Favorite Trip", "Please select at least one of the places", "Got it",
                    (dialog, which) -> {
                    });
            return;
        }
        if ((favoriteTrip.getStartPlaceToken() != null && favoriteTrip.getEndPlaceToken() != null) && (favoriteTrip.getStartPlaceToken().equals(favoriteTrip.getEndPlaceToken()))) {
            UIHelper.showDialog(getActivity(), "Favorite Trip", "From and To can't be the same", "Got it",
                    (dialog, which) -> {
                    });

            return;
        }
        if (TextUtils.isEmpty(favoriteTrip.getPurpose()) || favoriteTrip.getPurpose().equals("Select Purpose")) {
            UIHelper.showDialog(getActivity(), "Favorite Trip", "Please select purpose", "Got it",
                    (dialog, which) -> {
                    });
            return;
        }

        // While a progress indicator is showing, another tap does nothing, so only one request
        // runs at a time. Notes are copied into the trip only here, at save time.
        if (!isProgressShowing()) {
            showProgress();
            favoriteTrip.setNotes(notes.getText().toString());

            // On success the server's copy is broadcast and the screen closes. On an HTTP error or
            // a transport failure a toast is shown.
            RemoteApi.getInstance().updateFavoriteTrip(favoriteTrip.getTokenId(), favoriteTrip, response -> {
                        destroyProgress();

                        if (response.isSuccessful()) {
                            // The event carries the server's response body, not the locally edited
                            // object.
                            GalsatixApplication.getMainBus().post(new FavoriteTripCreatedEvent(response.body()));

                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        } else {
                            Toast.makeText(getActivity(),
                                    R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                        }
                    }
                    , e -> {
                        destroyProgress();
                        Toast.makeText(getActivity(),
                                R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                    }

            );
        }
    }

    private void deleteFavoriteTrip() {
        // Same one-request-at-a-time guard as saving.
        if (!isProgressShowing()) {
            showProgress();

            RemoteApi.getInstance().deleteFavoriteTrip(favoriteTrip.getTokenId(), response -> {
                        destroyProgress();

                        if (response.isSuccessful()) {
                            // A successful delete reuses FavoriteTripCreatedEvent, but with null
                            // in place of a trip.
                            GalsatixApplication.getMainBus().post(new FavoriteTripCreatedEvent(null));

                            Activity activity = getActivity();
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        } else {
                            Toast.makeText(getActivity(),
                                    R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                        }
                    }
                    , e -> {
                        destroyProgress();
                        Toast.makeText(getActivity(),
                                R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                    }

            );
        }
    }

    /**
     * Stores the reference without copying it, so place and purpose changes made in the form alter
     * the caller's instance at once, even if the save later fails.
     */
    public void setTrip(FavoriteTrip favoriteTrip) {

        this.favoriteTrip = favoriteTrip;
    }
}
