/*
 * Shows the current user's saved places in a RecyclerView so one can be picked, and posts a
 * PlaceSelectedEvent on the main bus when a row is tapped. The constructor copies the user's
 * places, sorts them by name and puts an "Anywhere" entry first; onBindViewHolder fills each row
 * from that list and wires its click handling. ViewHolder looks up the title, category and icon
 * views in the cardview_places layout once, and binding reuses them.
 */
package com.galsatix.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.PlaceSelectedEvent;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Place;
import com.galsatix.models.User;
import com.galsatix.utils.UIHelper;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectFavoritePlacesAdapter extends RecyclerView.Adapter<SelectFavoritePlacesAdapter.ViewHolder> {

    /**
     * Starts empty, so with no user or no saved places the adapter shows zero rows, not even
     * "Anywhere".
     */
    private List<Place> places = new ArrayList<>();


    public SelectFavoritePlacesAdapter() {

        User user = InstanceData.getUser();

        if (user != null && user.places != null) {
            this.places = new ArrayList<>(user.places);
            // String.compareTo is case-sensitive, so for example "Zoo" sorts before "apple".
            Collections.sort(places, (o1, o2) -> o1.getName().compareTo(o2.getName()));

            // Add anywhere item
            Place anywhere = new Place();
            anywhere.setName("Anywhere");
            // Inserted after sorting, so it always stays at position 0. It has no street, so its
            // category line is hidden.
            this.places.add(0, anywhere);
        }
    }

    @Override
    public SelectFavoritePlacesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_places, parent, false);
        return new SelectFavoritePlacesAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final SelectFavoritePlacesAdapter.ViewHolder holder, int position) {

        final Place place = this.places.get(position);

        holder.title.setText(place.getName());
        holder.category.setText(place.getStreet() + ", " + place.getCity());
        // Only the street decides visibility; a place with a city but an empty street shows no
        // category line.
        holder.category.setVisibility(TextUtils.isEmpty(place.getStreet()) ? View.GONE : View.VISIBLE);

        // Icon names missing from the icon map fall back to the default icon.
        if (UIHelper.favoritePlacesIcons.containsKey(place.getIconName())) {
            holder.icon.setImageResource(UIHelper.favoritePlacesIcons.get(place.getIconName()));
        } else {
            holder.icon.setImageResource(R.drawable.ic_favorite_places_default);
        }

        // Holders are recycled, so the row is made clickable again in case an earlier binding left
        // it disabled.
        holder.itemView.setClickable(true);
        holder.itemView.setOnClickListener(view -> {
            // Disabling the row swallows repeated taps. The empty Maybe completes after 200 ms on
            // the main thread, which re-enables the row and posts the event, so a double tap
            // within that window sends one event.
            holder.itemView.setClickable(false);
            Maybe.empty().delay(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        holder.itemView.setClickable(true);
                        GalsatixApplication.getMainBus().post(new PlaceSelectedEvent(place));
                    })
                    .subscribe();
        });
    }

    @Override
    public int getItemCount() {
        return places == null ? 0 : places.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final TextView category;
        public final ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.category = (TextView) itemView.findViewById(R.id.category);
            this.icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

}
