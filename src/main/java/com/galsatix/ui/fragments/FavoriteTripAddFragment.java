/*
 * Runs the screen for creating a favorite trip: the user picks a start place and an end place
 * through a shared place picker, chooses a purpose from a spinner, adds notes and saves the trip
 * to the remote API. The From and To buttons post the same picker event, and the fromClicked flag
 * records which slot the next PlaceSelectedEvent fills. The fragment is registered on the main bus
 * from onCreateView until onDestroyView. All choices collect in one FavoriteTrip object, which
 * uploadFavoriteTrip checks and sends; on success it posts FavoriteTripCreatedEvent and goes back.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
import com.galsatix.models.User;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.utils.UIHelper;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FavoriteTripAddFragment extends GalsatixFragment {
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
     * The single trip being built. Place selection sets its place tokens, the spinner sets its
     * purpose and income source, and notes are copied in only when saving.
     */
    FavoriteTrip favoriteTrip = new FavoriteTrip();
    /**
     * Selects the slot for the next picked place: true after a From tap, false after a To tap. It
     * starts false, so a place picked before either tap fills To.
     */
    boolean fromClicked = false;

    @OnClick(R.id.from)
    public void onFromClicked() {
        GalsatixApplication.getMainBus().post(new SelectFavoritePlacePressedEvent());
        // The picked place arrives later as a PlaceSelectedEvent, and onPlaceSelected reads this
        // flag then.
        fromClicked = true;
    }

    @OnClick(R.id.to)
    public void onToClicked() {
        GalsatixApplication.getMainBus().post(new SelectFavoritePlacePressedEvent());
        fromClicked = false;
    }

    /**
     * Chooses the icon from the trip's stored purpose. A null purpose or the "Select Purpose"
     * placeholder gives the gray unclassified icon. An income source picked in the spinner is
     * stored as purpose "Work", so it shows the work icon.
     */
    private void updatePurposeIcon() {
        if (favoriteTrip.getPurpose() == null || favoriteTrip.getPurpose().equals("Select Purpose")) {
            purposeIcon.setImageResource(R.drawable.ic_unclassified_gray);
        } else {
            // Built-in purposes are compared with the English names they are stored as.
            // Anything unmatched, such as a user's custom purposes, gets the custom icon.
            if (favoriteTrip.getPurpose().equalsIgnoreCase("Work")) {
                purposeIcon.setImageResource(R.drawable.ic_work_green);
            } else if (favoriteTrip.getPurpose().equalsIgnoreCase("Personal")) {
                purposeIcon.setImageResource(R.drawable.ic_personal_inverted);
            } else if (favoriteTrip.getPurpose().equalsIgnoreCase("Charity")) {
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
    }

    /**
     * Fills the slot chosen by fromClicked and shows the subtitle as "street, city". Then it calls
     * onBackPressed to leave the picker and return to this form. Any exception from that
     * navigation is only printed.
     */
    @Subscribe
    public void onPlaceSelected(PlaceSelectedEvent event) {
        if (fromClicked) {
            fromPlaceContainer.setVisibility(View.VISIBLE);
            titleFrom.setText(event.place.getName());
            categoryFrom.setText(event.place.getStreet() + ", " + event.place.getCity());
            categoryFrom.setVisibility(TextUtils.isEmpty(event.place.getStreet()) ? View.GONE : View.VISIBLE);
            // A place with an empty street hides its subtitle and stores a null token. The title
            // still shows the name, but uploadFavoriteTrip treats this slot as not selected.
            favoriteTrip.setStartPlaceToken(TextUtils.isEmpty(event.place.getStreet()) ? null : event.place.getTokenId());
        } else {
            toPlaceContainer.setVisibility(View.VISIBLE);
            titleTo.setText(event.place.getName());
            categoryTo.setText(event.place.getStreet() + ", " + event.place.getCity());
            categoryTo.setVisibility(TextUtils.isEmpty(event.place.getStreet()) ? View.GONE : View.VISIBLE);
            favoriteTrip.setEndPlaceToken(TextUtils.isEmpty(event.place.getStreet()) ? null : event.place.getTokenId());
        }
        try {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        //prevent clicking things behind fragment
        container.setClickable(true);
        container.setOnClickListener(v -> {
        });

        View view = inflater.inflate(R.layout.fragment_favorite_trip_add, container, false);
        ButterKnife.bind(this, view);

        // Registration is needed for picker events to reach onPlaceSelected. It is paired with the
        // unregister call in onDestroyView.
        GalsatixApplication.getMainBus().register(this);

        reinitialize();

        // Spinner order is Work, then the user's income sources, then Personal, Charity, Medical,
        // Moving, Commute, then custom purposes. With no user, the list stays empty and no
        // listener is attached, so the purpose is never set and saving is blocked.
        final List<String> list = new ArrayList<>();
        final User user = InstanceData.getUser();
        if (user != null) {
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
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The position is an index into the same list the adapter shows, so this check
                    // keeps the lookup in range.
                    if(position > -1 && position < list.size()) {
                        String purpose = list.get(position);
                        // Income sources are stored as purpose "Work" plus the source name. For
                        // example, picking a source "Tutoring" gives purpose "Work" and income
                        // source "Tutoring". Any other choice stores itself as the purpose and
                        // clears the income source to "".
                        if (user.incomeSources != null && user.incomeSources.contains(purpose)) {
                            favoriteTrip.setPurpose("Work");
                            favoriteTrip.setIncomeSource(purpose);
                        } else {
                            favoriteTrip.setPurpose(purpose);
                            favoriteTrip.setIncomeSource("");
                        }
                        updatePurposeIcon();
                        hideKeyboard();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        purpose.setAdapter(dataAdapter);
        // Sets the icon for the purpose held so far, which shows the gray icon until something is
        // selected.
        updatePurposeIcon();

        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the notes view is still attached. Unregistering stops bus
        // events from reaching views that are being torn down.
        hideKeyboard();
        GalsatixApplication.getMainBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Leaves Save as the only visible action among these menu items.
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_delete).setVisible(false);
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
        // No title change is made while the fragment is detached.
        if (getActivity() == null) return;
        changeTitle();
    }

    private void changeTitle() {
        try {
            // Assumes the host is an AppCompatActivity. A cast failure or a null activity is
            // caught and only printed.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("Add Favorite Trip");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the title each time the fragment resumes, for example after returning from the
        // place picker.
        changeTitle();
    }

    private void hideKeyboard() {
        try {
            // With no activity, the NullPointerException is caught, printed and reported through
            // CloudEventManager.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(notes.getWindowToken(), 0);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When FavoritePlaceAddFragment is the current fragment, this returns false so this form
        // does not handle that screen's menu actions.
        if (((GalsatixActivity) getActivity()).getNavigationController().getCurrentFragment() instanceof FavoritePlaceAddFragment)
            return false;
        if (item.getItemId() == R.id.action_save) {
            hideKeyboard();
            uploadFavoriteTrip();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void uploadFavoriteTrip() {
        // Checks run in this order: at least one place token, then different tokens when both are
        // set, then a real purpose. Each failure shows a dialog and stops the save.
        if (favoriteTrip.getStartPlaceToken() == null && favoriteTrip.getEndPlaceToken() == null) {
            UIHelper.showDialog(getActivity(), "Favorite Trip", "Please select at least one of the places", "Got it", (dialog, which) -> {
            });
            return;
        }

        if (favoriteTrip.getStartPlaceToken() != null && favoriteTrip.getEndPlaceToken() != null) {
            // For example, a start token and an end token that are both "A" are rejected here.
            if (favoriteTrip.getStartPlaceToken().equals(favoriteTrip.getEndPlaceToken())) {
                UIHelper.showDialog(getActivity(), "Favorite Trip", "From and To can't be the same", "Got it", (dialog, which) -> {
                });
                return;
            }
        }

        if (TextUtils.isEmpty(favoriteTrip.getPurpose()) || favoriteTrip.getPurpose().equals("Select Purpose")) {
            UIHelper.showDialog(getActivity(), "Favorite Trip", "Please select purpose", "Got it", (dialog, which) -> {
            });
            return;
        }

        // While a request is in progress, further Save taps do nothing, which prevents duplicate
        // uploads.
        if (!isProgressShowing()) {

            showProgress();
            // Notes are read from the field only here, just before sending.
            favoriteTrip.setNotes(notes.getText().toString());

            RemoteApi.getInstance().uploadFavoriteTrip(favoriteTrip, response -> {
                destroyProgress();
                // On success, the created trip from the response body is posted on the bus, the
                // event is tracked and the screen goes back. A response that is not successful
                // only shows a toast.
                if (response.isSuccessful()) {
                    GalsatixApplication.getMainBus().post(new FavoriteTripCreatedEvent(response.body()));
                    CloudEventManager.getInstance().track("Added Favorite Trip");
                    // The fragment may have been detached while the request was running, so the
                    // activity is checked first.
                    Activity activity1 = getActivity();
                    if (activity1 != null) {
                        activity1.onBackPressed();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                }
            }, error -> {
                // A failed request dismisses the progress indicator and shows a send error message.
                destroyProgress();
                Activity activity2 = getActivity();
                if (activity2 != null) {
                    Toast.makeText(activity2, R.string.ws_error_send, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
