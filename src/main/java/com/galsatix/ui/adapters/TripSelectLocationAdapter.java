/*
 * Backs a RecyclerView list of places to pick as a trip location, starting from a copy of the
 * user's saved places. When address is non-empty, an extra first row offers to create a favorite
 * place from it and every place row shifts down by one; getItemCount and onBindViewHolder apply
 * the same offset. addCurrentLocation puts a placeholder at the front and later fills its street
 * from a background reverse-geocode through getLocationName. That needs the context captured when
 * the adapter is attached or creates a holder, so it should run after attachment. Row taps post an
 * event on the application's main bus after a 200 ms delay.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.SelectLocationPlacePressedEvent;
import com.galsatix.events.navigation.FavoritePlaceAddPressedEvent;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Place;
import com.galsatix.models.User;
import com.galsatix.utils.UIHelper;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TripSelectLocationAdapter extends RecyclerView.Adapter<TripSelectLocationAdapter.ViewHolder> {
    
    /**
     * Rows shown below the optional create row; stays null when InstanceData.getUser() returned
     * null at construction, which getItemCount tolerates.
     */
    public List<Place> places;

    /**
     * When non-empty, turns on the create-favorite row at position 0 and is sent as that event's
     * filter.
     */
    private String address;
    /**
     * Set in onAttachedToRecyclerView and onCreateViewHolder; the Geocoder in getLocationName is
     * built from it.
     */
    private Context context;

    public TripSelectLocationAdapter() {
        User user = InstanceData.getUser();
        if (user != null) {
            // Copying into a new ArrayList means the insert in addCurrentLocation changes only
            // this adapter's list, not the user's.
            places = new ArrayList<>(user.places);
        }

    }

    public void addCurrentLocation(Location mCurrentLocation) {
        
        try {
            // The placeholder goes to index 0 so the current location is the first place row; its
            // street reads Loading... until geocoding answers.
            Place currentPlace = new Place();
            currentPlace.setName("Current Location");
            currentPlace.setStreet("Loading...");
            places.add(0, currentPlace);

            // Geocoding runs on the io scheduler after a 100 ms sleep, and the result is delivered
            // on the main thread, where the list must be changed and the adapter notified.
            Observable.just(mCurrentLocation)
                    .map(
                            (mLastLocation) -> {
                                String locationDetails = null;
                                try {
                                    Thread.sleep(100);
                                    locationDetails = getLocationName(mCurrentLocation);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // RxJava signals a null returned here as an error, so when no
                                // address is found the failure callback runs, re-renders the list,
                                // and the placeholder keeps Loading....
                                return locationDetails;
                            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe((disposable) -> {

                    })
                    .subscribe(
                            (locationDetails) -> {
                                if (locationDetails != null) {
                                    // Writes to index 0, relying on the placeholder still being
                                    // first when the result arrives.
                                    places.get(0).setStreet(locationDetails);
                                    notifyDataSetChanged();
                                }
                            }, (throwable) -> notifyDataSetChanged());

        } catch (Exception e) {
            // Prints and swallows anything thrown while creating or inserting the placeholder or
            // subscribing, leaving the list as it stood at that point.
            e.printStackTrace();
        }

    }


    /**
     * Joins the address lines of the first geocoder match with ", ". For example, "1 Main St" and
     * "Springfield" give "1 Main St, Springfield". Returns null when the geocoder throws or finds
     * nothing. Uses the context captured in onAttachedToRecyclerView or onCreateViewHolder.
     */
    @Nullable
    private String getLocationName(Location mCurrentLocation) {
        String locationDetails = null;
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        double currentLat = mCurrentLocation.getLatitude();
        double currentLon = mCurrentLocation.getLongitude();
        List<Address> addresses = null;
        try {
            // Asks for at most one match; an IOException from a network or other I/O failure, or
            // an IllegalArgumentException for out-of-range coordinates, leaves addresses null.
            addresses = gcd.getFromLocation(currentLat, currentLon, 1);
        } catch (IOException | IllegalArgumentException ignored) {

        }

        if (addresses != null && addresses.size() > 0) {
            if (addresses.get(0) != null) {
                Address address = addresses.get(0);
                locationDetails = "";
                // getMaxAddressLineIndex is inclusive, hence <=; when it is -1 there are no lines,
                // so the result is the empty string rather than null.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    String addressElem = address.getAddressLine(i);
                    locationDetails += addressElem;


                    // The separator goes only between lines, so the last line gets no trailing
                    // comma.
                    if (i < address.getMaxAddressLineIndex()) {
                        locationDetails += ", ";
                    }
                }

            }
        }
        return locationDetails;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Captured here as well so geocoding has a context even before any holder is created.
        context = recyclerView.getContext();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView;
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        contactView = inflater.inflate(R.layout.cardview_places, parent, false);
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Same offset as getItemCount: 1 when address is set, otherwise 0.
        final int offset = TextUtils.isEmpty(address) ? 0 : 1;
        if (offset == 1 && position == 0) {
            holder.title.setText("Create Favorite Place");
            holder.category.setText(address);
            holder.category.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_favorite_places_default);

            holder.itemView.setClickable(true);
            // The tap disables the row, then an empty Maybe delayed 200 ms completes on the main
            // thread, re-enabling the row and posting the event, so a quick second tap is ignored
            // until then.
            holder.itemView.setOnClickListener((v) -> {
                holder.itemView.setClickable(false);
                Maybe.empty()
                        .delay(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> {
                            holder.itemView.setClickable(true);
                            FavoritePlaceAddPressedEvent favoritePlaceAddPressedEvent = new FavoritePlaceAddPressedEvent();
                            favoritePlaceAddPressedEvent.filter = address;

                            if (!TextUtils.isEmpty(address)) {
                                favoritePlaceAddPressedEvent.filter = address;
                            }
                            GalsatixApplication.getMainBus().post(favoritePlaceAddPressedEvent);
                        })
                        .subscribe();
            });

        } else {
            // Place rows use position minus offset: with address set and three places,
            // getItemCount is 4 and position 2 shows places.get(1).
            final Place place = places.get(position - offset);

            holder.title.setText(place.getName());

            // Street alone when city is empty, otherwise joined: street 5 Elm and city Austin give
            // 5 Elm, Austin.
            String sub = TextUtils.isEmpty(place.getCity()) ?
                    place.getStreet() : (place.getStreet() + ", " + place.getCity());
            holder.category.setText(sub);
            // Hides the subtitle when its text equals the empty string, so the title stands alone.
            holder.category.setVisibility(holder.category.getText().equals("") ? View.GONE : View.VISIBLE);

            // The icon name is looked up in UIHelper's map; unknown names fall back to the default
            // icon.
            if (UIHelper.favoritePlacesIcons.containsKey(place.getIconName())) {
                holder.icon.setImageResource(UIHelper.favoritePlacesIcons.get(place.getIconName()));
            } else {
                holder.icon.setImageResource(R.drawable.ic_favorite_places_default);
            }

            holder.itemView.setClickable(true);
            // Same 200 ms delayed re-enable as the create row; the place captured for this
            // position is what the event carries.
            holder.itemView.setOnClickListener((v) -> {
                holder.itemView.setClickable(false);
                Maybe.empty()
                        .delay(200, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> {
                            holder.itemView.setClickable(true);
                            GalsatixApplication.getMainBus().post(new SelectLocationPlacePressedEvent(place));
                        })
                        .subscribe();
            });
        }

    }

    @Override
    public int getItemCount() {
        final int offset = TextUtils.isEmpty(address) ? 0 : 1;
        // A null places list counts as zero places, leaving only the create row if address is set.
        return places != null ? (offset + places.size()) : offset;
    }



    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView category;
        public ImageView icon;

        // Accepts the entire item row and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            category = (TextView) itemView.findViewById(R.id.category);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }
}
