/*
 * Builds two dialogs on the shared dialog_favorite_places layout: one saves a map location as a
 * new named favorite place, the other renames an existing one or saves it as a new copy. The icon
 * chosen in the icon chooser reaches each Create or Rename handler through the static
 * UIHelper.lastSelectedIconName, which each dialog clears when it opens. To create a place, a
 * handler fills a Place from the form and coordinate string, adds it to the cached user's places,
 * and links trips whose start or end text equals the shown address. A worker thread then
 * reverse-geocodes the address fields and hands the place to uploadPlace. Renaming edits the
 * cached Place object directly and pushes it with updatePlace.
 */
package com.galsatix.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.FavoritePlaceUpdatedEvent;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Place;
import com.galsatix.models.Trip;
import com.galsatix.models.User;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.UIHelper;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class FavoritePlacesDialog {

    /**
     * Opens the create dialog for the text currently in edit, with loc as the coordinate string.
     * On Create, the caller's TextView is replaced by the new place's name in bold italic. Returns
     * the dialog already shown.
     */
    public static Dialog showNameThisPlaceDialog(
        final Context context,
        final String loc,
        final TextView edit,
        DialogInterface.OnDismissListener dismissListener
    ) {
        // Clears the icon picked in an earlier dialog, so Create stores no icon unless the user
        // picks one here.
        UIHelper.lastSelectedIconName = "";
        final Dialog d = new Dialog(context);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_favorite_places);

        d.setOnDismissListener(dismissListener);
        final EditText name = d.findViewById(R.id.name);
        final ImageView icon = d.findViewById(R.id.icon);
        final TextView address = d.findViewById(R.id.address);
        final View iconChooser = d.findViewById(R.id.icon_chooser);

        // This address text is used later as the key for matching trips by their from and to
        // strings.
        address.setText(edit.getText().toString());

        iconChooser.setClickable(true);
        iconChooser.setOnClickListener(v -> {
            // Show the icon chooser dialog
            UIHelper.showIconChooserDialog(context, dialog -> {
                // The chooser's dismiss callback reads the name it left in lastSelectedIconName.
                // If no icon is mapped to that name, or setting it fails, the error is printed and
                // the previous image stays.
                try {
                    icon.setImageResource(
                        UIHelper.favoritePlacesIcons.get(UIHelper.lastSelectedIconName)
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });

        Button create = d.findViewById(R.id.create);
        if (create != null) {
            create.setOnClickListener(v -> {
                // An empty name blocks creation and shows an inline error; the dialog stays open.
                if (TextUtils.isEmpty(name.getText())) {
                    name.setError(context.getString(R.string.enter_name_of_place));
                    return;
                }

                final Place place = new Place();
                place.setName(name.getText().toString());

                if (!TextUtils.isEmpty(UIHelper.lastSelectedIconName)) {
                    place.setIconName(UIHelper.lastSelectedIconName);
                }

                // With an empty loc, the latitude and longitude keep whatever defaults Place gives
                // them, and those are what gets geocoded.
                if (!TextUtils.isEmpty(loc)) {
                    LatLng latLng = TripHelper.Companion.stringToLatLng(loc);
                    place.setLatitude(latLng.latitude);
                    place.setLongitude(latLng.longitude);
                }
                // The typed text is a fallback street, kept if geocoding below fails or finds
                // nothing.
                place.setStreet(edit.getText().toString());
                // Geocoder.getFromLocation blocks, so it runs off the main thread. The thread
                // writes to the same Place object that the main thread adds to user.places right
                // after start().
                new Thread(() -> {
                try {
                    Geocoder geocoder = new Geocoder(context);
                    List<Address> addresses = geocoder.getFromLocation(place.getLatitude(),
                        place.getLongitude(), 1);
                    // An empty result list throws here, and a null one fails on the call. Either
                    // way the catch keeps the street from the text field.
                    Address add = addresses.get(0);
                    // A missing second address line concatenates as the text "null". For example,
                    // "12 Main St" becomes "12 Main St null", and the replace below turns it into
                    // "12 Main St " with a trailing space.
                    String addressLine = add.getAddressLine(0) + " " + add.getAddressLine(1);
                    // The city prefers the sub-admin area, such as a county, and falls back to the
                    // locality only when the sub-admin area is null.
                    String city = add.getSubAdminArea() != null ? add.getSubAdminArea() : add.getLocality();

                    String country = add.getCountryName();

                    if (addressLine.contains("null"))
                        addressLine = addressLine.replace("null", "");
                    place.setStreet(addressLine);
                    if (!TextUtils.isEmpty(city)) place.setCity(city);
                    if (!TextUtils.isEmpty(country)) place.setCountry(country);
                    if (!TextUtils.isEmpty(add.getAdminArea())) place.setState(add.getAdminArea());
                    if (!TextUtils.isEmpty(add.getSubAdminArea()))
                        place.setSubstate(add.getSubAdminArea());
                    if (!TextUtils.isEmpty(add.getSubLocality()))
                        place.setSublocality(add.getSubLocality());
                    if (!TextUtils.isEmpty(add.getPostalCode()))
                        place.setPostalCode(add.getPostalCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The yes/no dialog is a UI call, so it is posted to the main looper. The upload
                // therefore waits for the user's answer, which comes after the dialog has been
                // cancelled.
                new Handler(Looper.getMainLooper()).post(() ->
                UIHelper.showYesNoDialog(context, R.string.apply_to_all_trip,
                    R.string.empty, R.string.yes,
                    (dialog, which) -> {
                        // Yes marks the place so the server also applies it to all trips. No
                        // uploads it without that flag.
                        place.setUpdateTrips(true);
                        uploadPlace(place);
                        dialog.cancel();
                    }, (dialog, which) -> {
                        uploadPlace(place);
                        dialog.cancel();
                    }));
                }).start();

                // The place joins the local list before geocoding or the upload finishes.
                // uploadPlace removes it again if the upload fails.
                User user = InstanceData.getUser();

                if (user != null && user.places != null) {
                    user.places.add(place);

                    // A trip is matched when its from or to text equals the address shown in the
                    // dialog exactly. Both ends of the same trip can match.
                    for (Trip trip : user.trips) {
                        if (trip.getFrom() != null && trip.getFrom().equals(address.getText().toString())) {
                            trip.setStartPlace(place);
                        }

                        if (trip.getTo() != null && trip.getTo().equals(address.getText().toString())) {
                            trip.setEndPlace(place);
                        }
                    }
                }

                // Bold and italic spans cover the whole name, so the field reads as a named place
                // rather than a typed address.
                SpannableString s = new SpannableString(!TextUtils.isEmpty(place.getName()) ? place.getName() : "");
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                s.setSpan(new StyleSpan(Typeface.ITALIC), 0, s.length(), 0);
                edit.setText(s);

                if (d != null) {
                    d.cancel();
                }
            });
        }

        d.show();

        return d;
    }

    /**
     * Callers reach this from the main thread in the create dialog and from a worker thread in the
     * rename dialog's Create path.
     */
    public static void uploadPlace(Place place) {
        RemoteApi.getInstance().uploadPlace(place,
            response -> {
                GalsatixApplication.getMainBus().post(new FavoritePlaceUpdatedEvent());
                // The token id is written onto the same Place object that was added to
                // user.places, so the local list gets the id once the server answers. The event is
                // posted first, so its listeners still see the place without a token. On error
                // (a refused upload leaves no body either) the place leaves the local list and the
                // user is told.
                place.setTokenId(response.body().getTokenId());
            },
            error -> {
                User user = InstanceData.getUser();
                if (user != null && user.places != null) user.places.remove(place);
                Toast.makeText(GalsatixApplication.getInstance(), R.string.something_wrong, Toast.LENGTH_LONG).show();
            }
        );
    }

    /**
     * Returns the first cached place whose token id equals id. A null id, or places not yet given
     * a token by the server, never match, so the result is then null.
     */
    private static Place findPlace(String id) {
        User user = InstanceData.getUser();
        if (user != null && user.places != null) {
            for (Place p : user.places) {
                if (id == null || p.getTokenId() == null) {
                    continue;
                }

                if (p.getTokenId().equals(id)) return p;
            }
        }
        return null;
    }

    /**
     * Opens the same layout prefilled from place, adds a Rename button, and leaves Create disabled
     * until the name changes. coordinate and et play the roles of loc and edit in the other
     * dialog. geocodedAddress is shown only when place has no street.
     */
    public static Dialog showRenameDialog(
            final Context context, final String coordinate, final TextView et,
            final Place place, final String geocodedAddress, final DialogInterface.OnDismissListener dismissListener) {
        UIHelper.lastSelectedIconName = "";
        final Dialog d = new Dialog(context);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_favorite_places);

        d.setOnDismissListener(dismissListener);
        final TextView title = d.findViewById(R.id.title);
        final EditText name = d.findViewById(R.id.name);
        final ImageView icon = d.findViewById(R.id.icon);
        final TextView address = d.findViewById(R.id.address);
        final View iconChooser = d.findViewById(R.id.icon_chooser);

        title.setText(R.string.create_place_or_rename);
        name.setText(place.getName());
        address.setText(TextUtils.isEmpty(place.getStreet()) ? geocodedAddress : place.getStreet());

        // The rename target is the cached instance found by token id, not the passed place. A
        // place without a token therefore cannot be renamed.
        final Place originPlace = findPlace(place.getTokenId());

        // For a cached place, the shown address becomes its street plus ", city" when a city is
        // set. Trip matching below compares against this combined text.
        if (originPlace != null) {
            if (TextUtils.isEmpty(originPlace.getCity()))
                address.setText(originPlace.getStreet());
            else
                address.setText(originPlace.getStreet() + ", " + originPlace.getCity());
        }

        iconChooser.setClickable(true);
        iconChooser.setOnClickListener(v -> {
            // Show the icon chooser dialog
            UIHelper.showIconChooserDialog(context, dialog -> {
                try {
                    icon.setImageResource(
                            UIHelper.favoritePlacesIcons.get(UIHelper.lastSelectedIconName)
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });

        // The current icon is shown only when its name is a key in the icon map; otherwise the
        // layout's image stays.
        if (originPlace != null && UIHelper.favoritePlacesIcons.containsKey(originPlace.getIconName())) {
            icon.setImageResource(UIHelper.favoritePlacesIcons.get(originPlace.getIconName()));
        }

        Button create = d.findViewById(R.id.create);
        if (create != null) {
            create.setOnClickListener(v -> {
                if (TextUtils.isEmpty(name.getText())) {
                    name.setError(context.getString(R.string.enter_name_of_place));
                    return;
                }

                final Place newPlace = new Place();
                newPlace.setName(name.getText().toString());

                if (!TextUtils.isEmpty(UIHelper.lastSelectedIconName)) {
                    newPlace.setIconName(UIHelper.lastSelectedIconName);
                }

                if (!TextUtils.isEmpty(coordinate)) {
                    LatLng latLng = TripHelper.Companion.stringToLatLng(coordinate);
                    newPlace.setLatitude(latLng.latitude);
                    newPlace.setLongitude(latLng.longitude);
                }
                // The cached place's street is preferred over the field text as the fallback if
                // geocoding fails.
                if (originPlace != null) newPlace.setStreet(originPlace.getStreet());
                else {
                    newPlace.setStreet(et.getText().toString());
                }
                // Unlike the create dialog, this path uploads straight from the worker thread
                // after geocoding, with no prompt about applying the place to trips.
                new Thread(() -> {
                try {
                    Geocoder geocoder = new Geocoder(context);
                    List<Address> addresses = geocoder.getFromLocation(newPlace.getLatitude(),
                            newPlace.getLongitude(), 1);
                    Address add = addresses.get(0);
                    String addressLine = add.getAddressLine(0) + " " + add.getAddressLine(1);

                    String city;

                    if (add.getSubAdminArea() != null) {
                        city = add.getSubAdminArea();
                    } else {
                        city = add.getLocality();
                    }

                    String country = add.getCountryName();

                    if (addressLine.contains("null"))
                        addressLine = addressLine.replace("null", "");
                    newPlace.setStreet(addressLine);
                    if (!TextUtils.isEmpty(city)) newPlace.setCity(city);
                    if (!TextUtils.isEmpty(country)) newPlace.setCountry(country);
                    if (!TextUtils.isEmpty(add.getAdminArea())) newPlace.setState(add.getAdminArea());
                    if (!TextUtils.isEmpty(add.getSubAdminArea()))
                        newPlace.setSubstate(add.getSubAdminArea());
                    if (!TextUtils.isEmpty(add.getSubLocality()))
                        newPlace.setSublocality(add.getSubLocality());
                    if (!TextUtils.isEmpty(add.getPostalCode()))
                        newPlace.setPostalCode(add.getPostalCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uploadPlace(newPlace);
                }).start();

                // Matching here uses addressStr.equals, so trips with a null from or to never
                // match.
                User user = InstanceData.getUser();
                if (user != null && user.places != null) {
                    user.places.add(newPlace);
                    String addressStr = address.getText().toString();

                    for (Trip trip : user.trips) {
                        if (addressStr.equals(trip.getFrom())) {
                            trip.setStartPlace(newPlace);
                        }
                        if (addressStr.equals(trip.getTo())) {
                            trip.setEndPlace(newPlace);
                        }
                    }
                }

                SpannableString s = new SpannableString(newPlace.getName());
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                s.setSpan(new StyleSpan(Typeface.ITALIC), 0, s.length(), 0);
                et.setText(s);

                if (d != null) {
                    d.cancel();
                }
            });
            // The watcher is added after the name was prefilled, so the prefill does not fire it.
            // Create enables only while the text differs from the original name.
            name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Editing the name back to exactly the original text disables Create
                        // again.
                        create.setEnabled(!s.toString().equals(place.getName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The button starts disabled because the field still holds the original name.
            create.setEnabled(false);
        }

        Button rename = d.findViewById(R.id.rename);
        if (rename != null) {
            // Rename uses a literal error text, unlike Create's string resource.
            rename.setOnClickListener(v -> {
                if (TextUtils.isEmpty(name.getText())) {
                    name.setError("The field shouldn't be empty");
                    return;
                }

                // Without a cached match the click changes nothing and only closes the dialog.
                if (originPlace != null) {
                    originPlace.setName(name.getText().toString());
                    if (!TextUtils.isEmpty(UIHelper.lastSelectedIconName)) {
                        originPlace.setIconName(UIHelper.lastSelectedIconName);
                    }

                    // The name and icon are set on the object already held in user.places, so the
                    // local list shows the change at once. The server result only triggers the
                    // refresh event, and errors are ignored.
                    RemoteApi.getInstance().updatePlace(
                            originPlace.getTokenId(),
                            originPlace,
                            response -> {
                                GalsatixApplication.getMainBus().post(new FavoritePlaceUpdatedEvent());
                            },
                            error -> {}
                    );
                    SpannableString s = new SpannableString(originPlace.getName());
                    s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                    s.setSpan(new StyleSpan(Typeface.ITALIC), 0, s.length(), 0);
                    et.setText(s);
                    // Trips in user.trips are linked by address text, then by token id. This makes
                    // trips that hold their own Place copy with the same token point at this
                    // renamed instance.
                    User user = InstanceData.getUser();
                    if (user != null && user.trips != null) {
                        for (Trip trip : user.trips) {
                            if (trip.getFrom() != null && trip.getFrom().equals(address.getText().toString())) {
                                trip.setStartPlace(originPlace);
                            }

                            if (trip.getTo() != null && trip.getTo().equals(address.getText().toString())) {
                                trip.setEndPlace(originPlace);
                            }

                            if (originPlace.getTokenId() != null
                                    && trip.getStartPlace() != null
                                    && trip.getStartPlace().getTokenId() != null
                                    && originPlace.getTokenId().equals(trip.getStartPlace().getTokenId())) {
                                trip.setStartPlace(originPlace);
                            }
                            if (originPlace.getTokenId() != null
                                    && trip.getEndPlace() != null
                                    && trip.getEndPlace().getTokenId() != null
                                    && originPlace.getTokenId().equals(trip.getEndPlace().getTokenId())) {
                                trip.setEndPlace(originPlace);
                            }
                        }
                        // The same linking is repeated for uncategorized trips, but only inside
                        // the user.trips null check.
                        for (Trip trip : user.uncategorizedTrips) {
                            String addressStr = address.getText().toString();

                            if (addressStr.equals(trip.getFrom())) {
                                trip.setStartPlace(originPlace);
                            }
                            if (addressStr.equals(trip.getTo())) {
                                trip.setEndPlace(originPlace);
                            }
                            if (originPlace.getTokenId() != null
                                    && trip.getStartPlace() != null
                                    && trip.getStartPlace().getTokenId() != null
                                    && originPlace.getTokenId().equals(trip.getStartPlace().getTokenId())) {
                                trip.setStartPlace(originPlace);
                            }
                            if (originPlace.getTokenId() != null
                                    && trip.getEndPlace() != null
                                    && trip.getEndPlace().getTokenId() != null
                                    && originPlace.getTokenId().equals(trip.getEndPlace().getTokenId())) {
                                trip.setEndPlace(originPlace);
                            }
                        }
                    }
                }

                if (d != null) {
                    d.cancel();
                }
            });

            // The Rename button is made visible only in this dialog; the create dialog leaves it
            // at the layout's default.
            rename.setVisibility(View.VISIBLE);
        }

        d.show();

        return d;
    }

}
