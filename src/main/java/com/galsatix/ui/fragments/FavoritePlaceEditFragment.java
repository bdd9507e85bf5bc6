/*
 * Shows one saved place for editing: its name, address, icon and a map preview with gestures
 * turned off, and lets the user rename it, change its icon, save it or delete it. The place
 * arrives as JSON under FAVORITE_PLACE in the arguments and is parsed in onCreateView, and later
 * steps read and change that same place field. Icon choices arrive as PlaceIconSelectedEvent on
 * the main bus, which is registered in onCreateView and unregistered in onDestroyView. The chosen
 * icon name is kept across pause and resume in the arguments under ICON_NAME. Save and delete both
 * call the remote API and, on success, update the cached user's places list and navigate back.
 */
package com.galsatix.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.PlaceIconSelectedEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.FavoriteTrip;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Place;
import com.galsatix.models.User;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.retrofit.RequestManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

public class FavoritePlaceEditFragment extends GalsatixFragment implements OnMapReadyCallback {
  /**
   * Key under which onPause stores the chosen icon name in the arguments and onResume reads it
   * back.
   */
  private final static String ICON_NAME = "ICON_NAME";

  @BindView(R.id.name) EditText name;
  @BindView(R.id.address) TextView address;
  @BindView(R.id.icon_chooser) View iconChooser;
  @BindView(R.id.icon) ImageView icon;
  /**
   * Assigned only in onMapReady, so it stays null until the map has loaded.
   */
  private GoogleMap map;
  /**
   * The place being edited; null when the fragment has no arguments, in which case the name,
   * address and icon are left unfilled.
   */
  private Place place;
  /**
   * Arguments key whose value is the place serialized as JSON, read back with the shared Gson
   * instance.
   */
  public static final String FAVORITE_PLACE = "FAVORITE_PLACE";

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_favorite_place_edit, container, false);
    ButterKnife.bind(this, view);

    // Registered here so onPlaceIconSelected receives icon events; onDestroyView unregisters it,
    // pairing one registration with each created view.
    GalsatixApplication.getMainBus().register(this);

    // The map fragment is looked up in the activity's fragment manager, not a child manager, and
    // onDestroyView removes it from that same manager.
    MapFragment mapFragment =
        ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map));
    // onMapReady reads place, which is assigned further down in this method.
    mapFragment.getMapAsync(this);

    reinitialize();

    // If a place is passed in, that means it's an edit of an existing place
    Bundle args = getArguments();
    if (args != null) {
      String placeString = args.getString(FAVORITE_PLACE);
      // Gson turns the JSON string back into a Place; a null string yields a null place.
      place = RequestManager.getGson().fromJson(placeString, Place.class);
    } else {
      place = null;
    }

    setHasOptionsMenu(true); // This fragment contributes to the options menu

    address.setClickable(true);
    // Tapping the address only shows an informational dialog; the address cannot be edited on this
    // screen.
    address.setOnClickListener(v -> {
      UIHelper.showDialog(getActivity(), R.string.dialog_title,
          R.string.add_place_to_add_address,R.string.ok);
    });

    iconChooser.setClickable(true);
    iconChooser.setOnClickListener(v -> {
      // The dismiss callback does nothing; the icon is applied in onPlaceIconSelected when a
      // PlaceIconSelectedEvent arrives.
      UIHelper.showIconChooserDialog(getActivity(), (dialog) -> {
        // called when dismissed
      });
    });

    // Without a place there is nothing to prefill, so the view is returned with its fields empty.
    if (place == null) return view;

    name.setText(place.getName());

    // For example, street "12 Oak St" and city "Leeds" show as "12 Oak St, Leeds"; with a null or
    // empty city only the street is shown.
    address.setText(TextUtils.isEmpty(place.getCity()) ? place.getStreet()
        : place.getStreet() + ", " + place.getCity());

    // set icon name if selected marker is set
    if (UIHelper.favoritePlacesIcons.containsKey(place.getIconName())) {
      // Icon names missing from favoritePlacesIcons leave the layout's default image unchanged.
      icon.setImageResource(UIHelper.favoritePlacesIcons.get(place.getIconName()));
    }

    return view;
  }

  /**
   * Removes the fragment under R.id.map from the activity's fragment manager if it is there; any
   * exception is printed and reported to CloudEventManager instead of propagating.
   */
  private void clearMapFragmentIfNeeded() {
    try {
      MapFragment mapFragment =
          ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map));
      if (mapFragment != null) {
        getActivity().getFragmentManager().beginTransaction().remove(mapFragment).commit();
      }
    } catch (Exception e) {
      e.printStackTrace();
      CloudEventManager.getInstance().trackCatch(e);
    }
  }

  /**
   * Centres the camera on the place's coordinates at zoom 15, adds a green pin there and turns off
   * all gestures so the map works as a static preview; any exception is printed and reported.
   */
  @Override public void onMapReady(GoogleMap googleMap) {
    try {
      map = googleMap;
      // Center the camera on the place
      CameraPosition cameraPosition = new CameraPosition.Builder().target(
          new LatLng(place.getLatitude(), place.getLongitude())).zoom(15).build();
      map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
      map.addMarker(new MarkerOptions().position(new LatLng(place.getLatitude(), place.getLongitude()))
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_green2)));
      map.getUiSettings().setAllGesturesEnabled(false);
    } catch (Exception e) {
      e.printStackTrace();
      CloudEventManager.getInstance().trackCatch(e);
    }
  }

  @Override public void onPrepareOptionsMenu(Menu menu) {
    // Hide irrelevant menu items when this fragment is in view
    menu.findItem(R.id.action_share).setVisible(false);
    // Save and delete are the only actions this method makes visible.
    menu.findItem(R.id.action_save).setVisible(true);
    menu.findItem(R.id.action_delete).setVisible(true);
    menu.findItem(R.id.action_merge).setVisible(false);
    menu.findItem(R.id.action_unmerge).setVisible(false);
    menu.findItem(R.id.action_help).setVisible(false);
    menu.findItem(R.id.action_select).setVisible(false);
    menu.findItem(R.id.action_classify_as).setVisible(false);
    menu.findItem(R.id.action_select_all).setVisible(false);
    menu.findItem(R.id.action_filter).setVisible(false);
    menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
    menu.findItem(R.id.action_sort_most_recent).setVisible(false);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // Both actions close the soft keyboard first; save calls updatePlace at once, while delete
    // runs only after the user confirms in a dialog.
    if (id == R.id.action_save) {
      hideKeyboard();
      updatePlace();
      return true;
    } else if (id == R.id.action_delete) {
      hideKeyboard();
      // Ask if user is sure
      UIHelper.showAreYouSureDialog(getActivity(), (dialog, which) -> deletePlace(),
          (dialog, which) -> {
            // Don't delete
          });
      return true;
    }

    // Other items fall through to the default handling.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Delete this place
   */
  private void deletePlace() {

    // Deleting requires a non-empty name, as saving does; an empty field shows an error on the
    // name and stops here.
    if (TextUtils.isEmpty(name.getText().toString())) {
      name.setError(getString(R.string.enter_name_of_place));
      return;
    }

    // we need this to update the list of places we have
    User user = InstanceData.getUser();

    // Without a cached user, the trip check and cache update below cannot run, so the problem is
    // reported and no request is sent.
    if(user == null) {
      CloudEventManager.getInstance().trackCatch(new Exception("User was null when editing favorite, should never have happened"));
      return;
    }

    // A place used as the start or end of any favorite trip cannot be deleted; the first matching
    // trip shows an explanatory dialog and stops the delete. A place with no token never matches.
    if(user.favoriteTrips != null && !user.favoriteTrips.isEmpty()) {
      for (FavoriteTrip favoriteTrip: user.favoriteTrips) {
        if(favoriteTrip != null
          && place.getTokenId() != null
          && (place.getTokenId().equals(favoriteTrip.getStartPlaceToken())
          || place.getTokenId().equals(favoriteTrip.getEndPlaceToken()))) {

          // show dialog here
          UIHelper.showDialog(getContext(),
            R.string.dialog_title,
            R.string.dialog_message_favorite_place_cannot_be_deleted);

          return;
        }
      }
    }

    place.setName(name.getText().toString());

    showProgress(R.string.deleting);
    RemoteApi.getInstance()
        .deletePlace(place.getTokenId(), response -> {
              // When this returns true, the cache is left unchanged and the screen stays open.
              if (handleResponseAndAutoDismissConfirmation(response)) return;

              Timber.d("delete favorite place " + place);
              Timber.d("delete favorite places " + user.places);

              // update the cached list of favorite places
              if (user != null && user.places != null && place != null) {
                // Removes only the first cached entry whose token equals the deleted place's
                // token.
                for (int i = 0; i < user.places.size(); i++) {
                  Place p = user.places.get(i);
                  if ((place.getTokenId() != null && place.getTokenId().equals(p.getTokenId()))) {
                    user.places.remove(i);
                    break;
                  }
                }
              }

              Timber.d("delete favorite place " + user.places);

              // getActivity() returns null once the fragment is detached, and in that case the
              // back navigation is skipped.
              Activity act = getActivity();
              if (act != null) {
                act.onBackPressed();
              }
            }, this);
  }

  /**
   * Update this place
   */
  private void updatePlace() {
    // Saving requires a non-empty name; otherwise an error appears on the field and no request is
    // sent.
    if (TextUtils.isEmpty(name.getText().toString())) {
      name.setError(getString(R.string.enter_name_of_place));
      return;
    }

    // The edited name is copied into place because place is the request body; a chosen icon name
    // was already stored by onPlaceIconSelected.
    place.setName(name.getText().toString());

    // When showProgressSaving returns true, the request is not sent.
    if (showProgressSaving()) return;

    RemoteApi.getInstance().updatePlace(place.getTokenId(), place, response -> {
      if (handleResponseAndAutoDismissConfirmation(response)) return;

      // place is replaced by the copy in the response, and that copy is what goes into the cache
      // below.
      place = response.body();
      Timber.d("update favorite place " + place);

      // update the cached list of favorite places
      User user = InstanceData.getUser();
      if (user != null && user.places != null && place != null) {
        // The matching entry is replaced by the returned place at the same index. With three
        // places and a match at i = 1, removal leaves size 2, and 2 > 1, so it is inserted at
        // index 1; with a match at i = 2, size 2 is not greater than 2, so it is appended, again
        // at index 2.
        for (int i = 0; i < user.places.size(); i++) {
          Place p = user.places.get(i);
          if ((place.getTokenId() != null && place.getTokenId().equals(p.getTokenId()))) {
            user.places.remove(i);

            if(user.places.size() > i) {
              // we like to keep the order here
              user.places.add(i, place);
            } else {
              // it was the last one, so just add it back at the end
              user.places.add(place);
            }
            break;
          }
        }
      }

      // As after a delete, the screen closes only while the fragment is still attached.
      Activity act = getActivity();
      if (act != null) {
        act.onBackPressed();
      }
    }, this);
  }

  /**
   * Hides the soft keyboard using the name field's window token; any failure, for example from a
   * null activity, is printed and reported.
   */
  private void hideKeyboard() {
    try {
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
    } catch (Exception e) {
      e.printStackTrace();
      CloudEventManager.getInstance().trackCatch(e);
    }
  }

  @Override public void reinitialize() {
    changeTitle("Edit Favorite Place");
  }

  @Override public void onPause() {
    super.onPause();

    // if icon name has been selected, save it here
    if (place != null && place.getIconName() != null) {
      arguments().putString(ICON_NAME, place.getIconName());
    }
  }

  /**
   * Re-applies a stored icon name through the same handler the bus uses, so the image and place
   * match after a pause; nothing happens if no name was stored.
   */
  @Override public void onResume() {
    super.onResume();

    // get saved icon name
    String iconName = arguments().getString(ICON_NAME);

    // not set, return
    if (iconName == null) return;

    // set icon name if selected marker is set
    onPlaceIconSelected(new PlaceIconSelectedEvent(iconName));
  }

  /**
   * The steps inside the try run in order, and an exception skips the remaining ones, but
   * super.onDestroyView still runs afterwards.
   */
  @Override public void onDestroyView() {
    try {
      hideKeyboard();
      clearMapFragmentIfNeeded();
      // Balances the registration in onCreateView so icon events no longer reach this fragment.
      GalsatixApplication.getMainBus().unregister(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroyView();
  }

  /**
   * Only icon names found in favoritePlacesIcons are applied, and the image and the place's icon
   * name are updated together; unknown names are ignored.
   */
  @Subscribe public void onPlaceIconSelected(PlaceIconSelectedEvent event) {
    if (UIHelper.favoritePlacesIcons.containsKey(event.icon)) {
      icon.setImageResource(UIHelper.favoritePlacesIcons.get(event.icon));

      place.setIconName(event.icon);
    }
  }

  /**
   * Returns the place being edited, including an icon that was chosen but not yet saved.
   */
  public Place getPlace() {
    return place;
  }

  /**
   * Replaces the edited place; onCreateView overwrites it from the arguments whenever the view is
   * created.
   */
  public void setPlace(Place place) {
    this.place = place;
  }
}
