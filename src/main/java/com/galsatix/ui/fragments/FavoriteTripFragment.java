/*
 * Lets the user create, edit or delete a favorite trip made of a start place, an end place, a
 * purpose and notes. The trip is read as JSON from the FAVORITE_TRIP argument and serialized back
 * under that key into arguments() on pause. When the view is rebuilt after the place selector
 * returns, the place left in the activity-scoped SelectPlaceViewModel is applied to the side
 * recorded under IS_FROM_PLACE. Saving first validates the tokens and the purpose. It then uploads
 * a new trip or updates an existing one by its token id, mirrors the server's copy into the cached
 * user's favorite list and navigates back.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.databinding.FragmentFavoriteTripAddBinding;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.FavoriteTrip;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Place;
import com.galsatix.models.User;
import com.galsatix.places.SelectPlaceViewModel;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.retrofit.RequestManager;

import java.util.List;

import timber.log.Timber;

public class FavoriteTripFragment extends GalsatixFragment {

    /**
     * View binding for the form; it is set to null in onDestroyView, so it is only usable between
     * onCreateView and onDestroyView.
     */
    private FragmentFavoriteTripAddBinding binding;

    boolean fromClicked = false;

    /**
     * The trip being edited; after onCreateView it is never null, and the spinner listener and the
     * place callbacks change it in place until it is saved.
     */
    private FavoriteTrip favoriteTrip;

    public void onFromClicked() {
        Timber.d("onFromClicked called");
        presentPlaceSelector(true);
    }

    public void onToClicked() {
        Timber.d("onToClicked called");
        presentPlaceSelector(false);
    }

    /**
     * The side is recorded both in the navigation arguments and in this fragment's own
     * arguments(), because onCreateView reads arguments() after the selector returns to decide
     * which side gets the picked place.
     */
    private void presentPlaceSelector(boolean isFromPlace) {
        fromClicked = isFromPlace;
        Bundle args = new Bundle();
        args.putBoolean("IS_FROM_PLACE", isFromPlace);
        arguments().putBoolean("IS_FROM_PLACE", isFromPlace);
        args.putBoolean("IS_FAVORITE_PLACE_SELECTOR", true);
        Navigation.findNavController(binding.getRoot()).navigate(R.id.nav_favorite_places, args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentFavoriteTripAddBinding.inflate(inflater, container, false);

        // Gson returns null for a null JSON string, so a missing FAVORITE_TRIP falls through to
        // the new-trip branch below.
        Bundle args = getArguments();
        if (args != null) {
            String tripJson = args.getString("FAVORITE_TRIP");
            favoriteTrip = RequestManager.getGson().fromJson(tripJson, FavoriteTrip.class);
        }

        if (favoriteTrip == null) {
            favoriteTrip = new FavoriteTrip();
            changeTitle(R.string.add_a_favorite_trip);
        }

        // Registered here and unregistered in onDestroyView, so the bus registration lasts only
        // while the view exists.
        GalsatixApplication.getMainBus().register(this);

        User user = InstanceData.getUser();
        // The spinner setup and the restoring of the trip and the picked place only happen when a
        // user is cached; without one the form stays blank apart from the from and to click
        // handlers.
        if (user != null) {

            final List<String> list = UIHelper.getAllPurposesLabels(getContext(), user);
            binding.purpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Guards against positions outside the label list before indexing into it.
                    if (position > -1 && position < list.size()) {
                        String selectedPurposeLabel = list.get(position);
                        // A label that is one of the user's income sources is stored as the work
                        // purpose plus that source. For example, choosing a source label
                        // "Rideshare" gives purpose = str_work and incomeSource = "Rideshare". Any
                        // other label becomes the purpose, and the income source is cleared to "".
                        if (user.incomeSources != null && user.incomeSources.contains(selectedPurposeLabel)) {
                            favoriteTrip.setPurpose(getString(R.string.str_work));
                            favoriteTrip.setIncomeSource(selectedPurposeLabel);
                        } else {
                            favoriteTrip.setPurpose(selectedPurposeLabel);
                            favoriteTrip.setIncomeSource("");
                        }

                        UIHelper.updatePurposeIcon(getContext(), user.customPurposes, favoriteTrip, binding.purposeIcon);
                        hideKeyboard();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);

            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner
            binding.purpose.setAdapter(spinnerArrayAdapter);

            // Always true at this point, since favoriteTrip was created above if it was missing.
            if (favoriteTrip != null) {
                UIHelper.updatePurposeIcon(getContext(), user.customPurposes, favoriteTrip, binding.purposeIcon);
                // The purpose is selected first, and the income source check below then overrides
                // the selection, so a work trip with a source shows the source label instead of
                // the work label.
                if (!TextUtils.isEmpty(favoriteTrip.getPurpose()) && list.contains(favoriteTrip.getPurpose())) {
                    binding.purpose.setSelection(list.indexOf(favoriteTrip.getPurpose()));
                }
                if (!TextUtils.isEmpty(favoriteTrip.getIncomeSource()) && list.contains(favoriteTrip.getIncomeSource())) {
                    binding.purpose.setSelection(list.indexOf(favoriteTrip.getIncomeSource()));
                }

                binding.notes.setText(favoriteTrip.getNotes());
                // Null places go through the "anywhere" branches, which clear the stored token.
                fromSelected(favoriteTrip.getStartPlace());
                toSelected(favoriteTrip.getEndPlace());
            }

            // The activity-scoped view model carries the place chosen in the selector back to this
            // fragment.
            SelectPlaceViewModel srcVM = ViewModelProviders.of(getActivity()).get(SelectPlaceViewModel.class);
            Place place = srcVM.getSelectedPlace();

            if (place != null) {
                // When the flag is absent the default is true, so the picked place goes to the
                // start side.
                if (arguments().getBoolean("IS_FROM_PLACE", true)) {
                    fromSelected(place);
                } else {
                    toSelected(place);
                }
                // The place is cleared once it has been applied, so a later view rebuild does not
                // apply it again.
                srcVM.setSelectedPlace(null);
            }
        }

        setHasOptionsMenu(true);

        binding.from.setOnClickListener(view -> {
            onFromClicked();
        });

        binding.to.setOnClickListener(view -> {
            onToClicked();
        });

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The add title is shown when TITLE_RES_ID is present and the edit title when it is
        // absent; the key's value is not used.
        changeTitle(arguments().containsKey("TITLE_RES_ID") ? R.string.add_a_favorite_trip : R.string.edit_favorite_trip);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The current trip state, including places and purpose, is stored so the view rebuilt
        // after the place selector can restore it.
        arguments().putString("FAVORITE_TRIP", RequestManager.getGson().toJson(favoriteTrip));
    }

    @Override
    public void onDestroyView() {
        hideKeyboard();
        GalsatixApplication.getMainBus().unregister(this);
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
        menu.findItem(R.id.action_sort_most_recent).setVisible(false);

        // Delete is offered only for trips that have a server token id.
        menu.findItem(R.id.action_delete).setVisible(favoriteTrip.getTokenId() != null);
    }

    /**
     * The NullPointerException catch covers a missing activity or binding: the error is logged and
     * reported instead of crashing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.notes.getWindowToken(), 0);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            CloudEventManager.getInstance().trackCatch(ex);
        }
    }

    /**
     * A null place means "anywhere". The start token is cleared to "", the title shows the
     * anywhere string and the address line is hidden. A real place shows "street, city", with that
     * line hidden when the street is empty, and stores the place and its token.
     */
    private void fromSelected(Place place) {
        binding.fromPlaceContainer.setVisibility(View.VISIBLE);

        if (place == null) {
            favoriteTrip.setStartPlaceToken("");
            binding.title.setText(R.string.anywhere);
            binding.category.setVisibility(View.GONE);
        } else {
            binding.fromPlaceContainer.setVisibility(View.VISIBLE);
            binding.title.setText(place.getName());
            binding.category.setText(place.getStreet() + ", " + place.getCity());
            binding.category.setVisibility(TextUtils.isEmpty(place.getStreet()) ? View.GONE : View.VISIBLE);

            favoriteTrip.setStartPlace(place);
            favoriteTrip.setStartPlaceToken(place.getTokenId());
        }
    }

    /**
     * This is the end-side mirror of fromSelected, with the same null handling.
     */
    private void toSelected(Place place) {
        binding.toPlaceContainer.setVisibility(View.VISIBLE);

        if (place == null) {
            favoriteTrip.setEndPlaceToken("");
            binding.titleTo.setText(R.string.anywhere);
            binding.categoryTo.setVisibility(View.GONE);
        } else {
            binding.titleTo.setText(place.getName());
            binding.categoryTo.setText(place.getStreet() + ", " + place.getCity());
            binding.categoryTo.setVisibility(TextUtils.isEmpty(place.getStreet()) ? View.GONE : View.VISIBLE);

            favoriteTrip.setEndPlace(place);
            favoriteTrip.setEndPlaceToken(place.getTokenId());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_save) {
            hideKeyboard();
            uploadFavoriteTrip();
            return true;
        } else if (itemId == R.id.action_delete) {
            hideKeyboard();
            // Deletion runs only after the user confirms the dialog; cancel just closes it.
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.dialog_fav_trip_delete_confirm)
                    .setPositiveButton(android.R.string.yes, (dialogInterface, i) -> deleteFavoriteTrip())
                    .setNegativeButton(android.R.string.cancel, null).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order and stop at the first failure. First, both tokens empty. Second, equal
     * tokens. Third, an empty purpose or the select_purpose placeholder. For example, start "" and
     * end "abc" passes the first two checks, because "" does not equal "abc".
     */
    private void uploadFavoriteTrip() {

        if (TextUtils.isEmpty(favoriteTrip.getStartPlaceToken()) && TextUtils.isEmpty(favoriteTrip.getEndPlaceToken())) {
            UIHelper.showDialog(getActivity(), R.string.favorite_tip, R.string.select_atleast_one_place, R.string.got_it, (dialog, which) -> {
            });
            return;
        } else if (favoriteTrip.getStartPlaceToken() != null && favoriteTrip.getEndPlaceToken() != null && favoriteTrip.getStartPlaceToken().equals(favoriteTrip.getEndPlaceToken())) {
            UIHelper.showDialog(getActivity(), R.string.favorite_tip, R.string.invalid_from_and_to_same, R.string.got_it, (dialog, which) -> {
            });
            return;
        } else if (TextUtils.isEmpty(favoriteTrip.getPurpose()) || favoriteTrip.getPurpose().equals(getString(R.string.select_purpose))) {
            UIHelper.showDialog(getActivity(), R.string.favorite_tip, R.string.select_purpose_prompt, R.string.got_it, (dialog, which) -> {
            });
            return;
        }

        // The progress check keeps a second tap from sending a duplicate request while one is
        // running.
        if (!isProgressShowing()) {
            showProgressSaving();
            // Notes are copied from the text field only here, just before sending.
            favoriteTrip.setNotes(binding.notes.getText().toString());
            // A trip without a token id has never been stored on the server, so it is uploaded;
            // otherwise it is updated under its token id.
            if (favoriteTrip.getTokenId() == null) {
                RemoteApi.getInstance().uploadFavoriteTrip(favoriteTrip, response -> {
                    // When the helper returns true, the callback stops without touching the cached
                    // user or leaving the screen.
                    if (handleResponseAndAutoDismissConfirmation(response)) return;

                    User user = InstanceData.getUser();
                    if (user == null) return;

                    user.favoriteTrips.add(response.body());

                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }, this);
            } else {
                RemoteApi.getInstance().updateFavoriteTrip(favoriteTrip.getTokenId(), favoriteTrip, response -> {
                    if (handleResponseAndAutoDismissConfirmation(response)) return;
                    User user = InstanceData.getUser();
                    if (user == null) return;

                    // The old entry is removed before the server's returned copy is added, which
                    // keeps the cached list from holding the stale version.
                    user.favoriteTrips.remove(favoriteTrip);
                    user.favoriteTrips.add(response.body());

                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }, this);
            }
        }
    }

    private void deleteFavoriteTrip() {
        if (!isProgressShowing()) {
            showProgress(R.string.deleting);
            // On success the trip is removed from the cached user's list and the screen closes; a
            // true result from the response helper stops earlier.
            RemoteApi.getInstance().deleteFavoriteTrip(favoriteTrip.getTokenId(), response -> {
                if (handleResponseAndAutoDismissConfirmation(response)) return;

                User user = InstanceData.getUser();
                if (user == null) return;

                user.favoriteTrips.remove(favoriteTrip);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }, this);
        }
    }
}
