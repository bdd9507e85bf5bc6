/*
 * Shows a list of trips as swipeable cards in the recycler view of a TripsFragment. The adapter
 * keeps its own ordered list, which callers change through replace, delete, update, remove, addAll
 * and clear. Binding fills each card from a Trip, colors it by purpose, shows selection checkboxes
 * while the fragment's merge mode is on, and asks the fragment for the next page whenever the last
 * card binds. Taps and swipes leave the adapter as bus events, and checkbox taps report a selected
 * count to the fragment. After bulk edits, the recycler view is scrolled to the affected position
 * and that card is shaken.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.SwipeLeftEvent;
import com.galsatix.events.SwipeRightEvent;
import com.galsatix.events.TripPressedEvent;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.Trip;
import com.galsatix.ui.fragments.TripsFragment;
import com.galsatix.utils.TimeHelper;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.UIHelper;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class AllTransactionCardsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Backing list that every adapter position indexes. The constructor adds the given trips'
     * references into this new list, so the caller's list object itself is never held.
     */
    private final List<Trip> arrayTrips = new ArrayList<>();
    private final Context context;
    private TripsFragment fragment;

    /**
     * Static, so it is shared by every adapter instance. Once the favorite-trips tip has been
     * shown, no later adapter shows it again while the class stays loaded.
     */
    private static boolean tipFavoriteTripsShown;
    /**
     * -1 means no swiped card is waiting to be rebound.
     */
    private int lastSwipedPosition = -1;

    public AllTransactionCardsAdapter(TripsFragment fragment, List<Trip> trips, Context context) {
        if (trips != null && !trips.isEmpty()) {
            arrayTrips.addAll(trips);
        }
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Only resets the flags and does not notify. Checkboxes that are already on screen keep their
     * look until their cards are rebound.
     */
    public void clearSelection(){
        for (Trip trip:arrayTrips) {
            trip.isSelected = false;
        }
    }


    /**
     * Removes each of oldTrips that is present and inserts trip where the last one found used to
     * sit. Example: [A,B,C,D] with oldTrips [B,C]: B is at 1 and the list becomes [A,C,D]; C is
     * then at 1 and the list becomes [A,D]; trip goes in at 1, giving [A,T,D]. If none are found,
     * index stays 0 and trip goes to the front.
     */
    public void replace(List<Trip> oldTrips , Trip trip) {
        int index = 0;
        for (Trip oldTrip : oldTrips) {
            if (arrayTrips.contains(oldTrip)) {
                index = arrayTrips.indexOf(oldTrip);
                arrayTrips.remove(oldTrip);
            }
        }

        if(index >= 0 && index <= arrayTrips.size()) {
            arrayTrips.add(index, trip);
        }
        notifyDataSetChanged();
        scrollToPositionSmoothly(index);
    }


    /**
     * removedTripIndex is the position the last removed trip held at the moment it was removed.
     * The list then scrolls there. Example: deleting [C] from [A,B,C] gives index 2 on a two-item
     * list, so no card exists there to shake.
     */
    public void delete(List<Trip> trips) {
        int removedTripIndex = 0;
        for (Trip trip : trips) {
            if (arrayTrips.contains(trip)) {
                removedTripIndex = arrayTrips.indexOf(trip);
                arrayTrips.remove(trip);
            }
        }
        notifyDataSetChanged();
        scrollToPositionSmoothly(removedTripIndex);
    }

    /**
     * Puts the whole trips list where oldTrip was, keeping their order. If oldTrip is absent, the
     * list is inserted at the front.
     */
    public void replace(Trip oldTrip, List<Trip> trips) {
        int index = 0;
        if (arrayTrips.contains(oldTrip)) {
            index = arrayTrips.indexOf(oldTrip);
            arrayTrips.remove(oldTrip);
        }
        if(index >= 0 && index <= arrayTrips.size()) {
            arrayTrips.addAll(index, trips);
        }
        notifyDataSetChanged();
        scrollToPositionSmoothly(index);

    }

    /**
     * Maybe.empty() emits nothing and completes after 100 ms, then switches to the main thread.
     * The wait lets the layout pass that follows notifyDataSetChanged run before the view holder
     * is looked up.
     */
    private void scrollToPositionSmoothly(int position){
        Maybe.empty()
                .delay(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // This jumps without animation; the shake below is the visible cue.
                    fragment.recyclerView.scrollToPosition(position);
                    // findViewHolderForAdapterPosition returns null when no laid-out card exists
                    // at that position, for example past the end of the list. Reading itemView
                    // then throws, and the catch absorbs it, so only the shake is skipped.
                    try {
                        YoYo.with(Techniques.Shake)
                                .duration(1000)
                                .delay(100)
                                .playOn(fragment.recyclerView.findViewHolderForAdapterPosition(position)
                                        .itemView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .subscribe();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_all_trip, parent, false);
        final ViewHolderAllTripCard viewHolderAllTripCard = new ViewHolderAllTripCard(view);
        // The listener is attached once per holder here, not on every bind, so it survives
        // recycling.
        viewHolderAllTripCard.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // onSwipeLeft closes the layout, and onClose then resets isOpen. This guard stops
                // a repeated onOpen from posting a second event while the card is still open.
                if (!viewHolderAllTripCard.isOpen) {
                    onSwipeLeft(viewHolderAllTripCard);
                }
                viewHolderAllTripCard.isOpen = true;
            }

            @Override
            public void onClose(SwipeLayout layout) {
                viewHolderAllTripCard.isOpen = false;
            }
        });
        return viewHolderAllTripCard;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // final because the click listener below captures this trip and writes its selection flag.
        final Trip currentTrip = arrayTrips.get(position);
        final String currentTripPurpose = currentTrip.purpose;

        final ViewHolderAllTripCard viewHolderAllTripCard = ((ViewHolderAllTripCard) holder);
        // deduction is stored as a string and must parse as a float. The absolute value is shown,
        // so -12.5 and 12.5 both render as the same amount.
        viewHolderAllTripCard.deduction.setText(context.getString(R.string.money, TripHelper.convertToTwoDecimals(Math.abs(Float.parseFloat(currentTrip.deduction)))));
        viewHolderAllTripCard.miles.setText(UIHelper.getDistanceString(context, (currentTrip.miles)));
        viewHolderAllTripCard.note.setVisibility(TextUtils.isEmpty(currentTrip.notes) ? View.GONE : View.VISIBLE);
        viewHolderAllTripCard.favTrip.setVisibility(currentTrip.favoriteTrip != null ? View.VISIBLE : View.GONE);

        // Fires on the first bound card that has a favorite trip. The stored preference and the
        // static flag are both set before the dialog opens, so binding again cannot open it twice.
        if (currentTrip.favoriteTrip != null && UserPreferences.getInstance(context).isFirstFavoriteTrip() && !tipFavoriteTripsShown) {
            UserPreferences.getInstance(context).setFirstFavoriteTrip(false);
            tipFavoriteTripsShown = true;
            UIHelper.showFavoriteTripsDialog(context,
                    (dialog, which) -> {
                    });
        }

        // The plain address is set first; a named start place below overwrites it.
        SpannableString spannableStartAddress = new SpannableString(
                TextUtils.isEmpty(currentTrip.from) ? "" : currentTrip.from
        );
        viewHolderAllTripCard.startAddress.setText(spannableStartAddress);

        SpannableString spannableEndAddress = new SpannableString(
                TextUtils.isEmpty(currentTrip.to) ? "" : currentTrip.to
        );
        viewHolderAllTripCard.endAddress.setText(spannableEndAddress);
        // INVISIBLE rather than GONE keeps the time's space in the row, so the layout does not
        // shift when a time is missing.
        viewHolderAllTripCard.startTime.setVisibility(TextUtils.isEmpty(currentTrip.startedAt) ? View.INVISIBLE : View.VISIBLE);
        viewHolderAllTripCard.startTime.setText(TimeHelper.dateTo12TimeFormat(currentTrip.startedAt));

        viewHolderAllTripCard.endTime.setVisibility(TextUtils.isEmpty(currentTrip.endedAt) ? View.INVISIBLE : View.VISIBLE);
        viewHolderAllTripCard.endTime.setText(TimeHelper.dateTo12TimeFormat(currentTrip.endedAt));

        // This is an exact, case-sensitive match, while checkPurposeOfTrip compares ignoring case.
        // For a work trip, a non-empty incomeSource such as "Consulting" replaces the word work as
        // the label.
        if (currentTripPurpose != null && currentTripPurpose.equals(context.getString(R.string.str_work))) {
            viewHolderAllTripCard.purpose.setText(!(currentTrip.incomeSource == null || currentTrip.incomeSource.isEmpty()) ?
                    currentTrip.incomeSource : currentTripPurpose);
        } else {
            // A null or blank purpose shows the uncategorized string. Example: for purpose "  ",
            // the label reads uncategorized, but checkPurposeOfTrip still gets the non-null blank
            // string and picks the custom icon.
            viewHolderAllTripCard.purpose.setText(currentTripPurpose == null || currentTripPurpose.trim().isEmpty() ? context.getString(R.string.trip_uncategorized) : currentTripPurpose);
        }

        // A known place name replaces the address and is drawn bold and italic across its whole
        // length.
        if (currentTrip.startPlace != null) {
            SpannableString startPlaceSpannableText = new SpannableString(
                    TextUtils.isEmpty(currentTrip.startPlace.getName()) ? "" : currentTrip.startPlace.getName()
            );
            startPlaceSpannableText.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0,
                    startPlaceSpannableText.length(),
                    0);
            startPlaceSpannableText.setSpan(
                    new StyleSpan(Typeface.ITALIC),
                    0,
                    startPlaceSpannableText.length(),
                    0);
            viewHolderAllTripCard.startAddress.setText(startPlaceSpannableText);
        }

        if (currentTrip.endPlace != null) {
            SpannableString endPlaceSpannableText = new SpannableString(
                    TextUtils.isEmpty(currentTrip.endPlace.getName()) ? "" : currentTrip.endPlace.getName()
            );
            endPlaceSpannableText.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    0,
                    endPlaceSpannableText.length(),
                    0);
            endPlaceSpannableText.setSpan(
                    new StyleSpan(Typeface.ITALIC),
                    0,
                    endPlaceSpannableText.length(),
                    0);
            viewHolderAllTripCard.endAddress.setText(endPlaceSpannableText);
        }
        viewHolderAllTripCard.startAddress.setClickable(false);
        viewHolderAllTripCard.endAddress.setClickable(false);
        // Both flags are static fields of TripsFragment, so every bind reads the fragment's
        // current mode. Checkboxes show during multiple selection unless the selection type is
        // Filter.
        viewHolderAllTripCard.checkboxContainer.setVisibility(TripsFragment.isMergeContainerVisible && TripsFragment.multipleSelectionType != TripsFragment.MultipleSelectionType.Filter ? View.VISIBLE : View.GONE);
        viewHolderAllTripCard.checkboxContainer.setClickable(true);
        // The whole container acts as the checkbox. A tap flips it, stores the state on the trip,
        // recounts selected trips across the full list, skipping nulls, and sends the total.
        // Example: if two of five trips end up selected, updateCounter(2) is called.
        viewHolderAllTripCard.checkboxContainer.setOnClickListener(v->{
            viewHolderAllTripCard.checkBox.setChecked(!viewHolderAllTripCard.checkBox.isChecked());
            currentTrip.isSelected = viewHolderAllTripCard.checkBox.isChecked();
            int size =0;
            for (Trip trip:arrayTrips) {
                if(trip!= null ){
                    if(trip.isSelected)
                        size++;
                }
            }
            fragment.updateCounter(size);



        });

        viewHolderAllTripCard.unmerge.setVisibility(currentTrip.parentTrip ?  View.VISIBLE : View.GONE);
        viewHolderAllTripCard.checkBox.setChecked(currentTrip.isSelected);
        // The checkbox and unmerge views don't take taps themselves, so touches fall through to
        // the container and the card.
        viewHolderAllTripCard.checkBox.setClickable(false);
        viewHolderAllTripCard.unmerge.setClickable(false);
        // Listeners are set again on every bind because holders are reused for other positions.
        setStaticMapListeners(viewHolderAllTripCard, position);
        checkPurposeOfTrip(currentTripPurpose, viewHolderAllTripCard);
        // Registers this card with the swipe base class's item manager for its current position.
        mItemManger.bindView(holder.itemView, position);
        // This runs each time the last card is bound, including rebinds, so loadNextPage may be
        // called more than once for the same end of the list.
        if (position == arrayTrips.size() - 1) {
            fragment.loadNextPage();
        }

        // holder.position is what onSwipeLeft uses to find the trip.
        viewHolderAllTripCard.position = position;
        // The listener is added once per holder and reads this holder's current position.
        // isOpen makes one swipe post one event.
        viewHolderAllTripCard.isOpen = false;
        viewHolderAllTripCard.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // The id of the SwipeLayout inside each card layout, which the swipe base class looks up.
        return R.id.swipe;
    }

    @Override
    public int getItemCount() {
        return arrayTrips.size();
    }

    /**
     * Returns the tokenId of the last trip. On an empty list, get(-1) throws, the catch absorbs
     * it, and the empty string is returned.
     */
    public String getLastToken() {
        String token = "";
        try{
            token = arrayTrips.get(arrayTrips.size() - 1).tokenId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * Picks the icon and the text color for the purpose and miles views, comparing
     * case-insensitively against string resources or fixed English words. A null purpose gets the
     * gray unclassified icon, but the icon is set INVISIBLE.
     */
    private void checkPurposeOfTrip(String purpose, ViewHolderAllTripCard viewHolderAllTripCard) {
        viewHolderAllTripCard.purposeImage.setVisibility(purpose == null ? View.INVISIBLE : View.VISIBLE);

        if (purpose == null) {
            viewHolderAllTripCard.purposeImage.setImageResource(R.drawable.ic_unclassified_gray);
            viewHolderAllTripCard.purpose.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_grey));
            viewHolderAllTripCard.miles.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_grey));
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_work))) {
            viewHolderAllTripCard.purposeImage.setImageResource(R.drawable.ic_work_green);
            viewHolderAllTripCard.purpose.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryEv));
            viewHolderAllTripCard.miles.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryEv));
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_personal))) {
            viewHolderAllTripCard.purposeImage.setImageResource(R.drawable.ic_personal_inverted);
            viewHolderAllTripCard.purpose.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_blue));
            viewHolderAllTripCard.miles.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_blue));
        } else if (purpose.equalsIgnoreCase(context.getString(R.string.str_charity))) {
            viewHolderAllTripCard.purposeImage.setImageResource(R.drawable.ic_heart_orange);
            viewHolderAllTripCard.purpose.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
            viewHolderAllTripCard.miles.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
        } else if (purpose.equalsIgnoreCase("Commute")) {
            viewHolderAllTripCard.purposeImage.setImageResource(R.drawable.ic_purpose_commute);
            viewHolderAllTripCard.purpose.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
            viewHolderAllTripCard.miles.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
        } else if (purpose.equalsIgnoreCase("Medical")) {
            viewHolderAllTripCard.purposeImage.setImageResource(R.drawable.ic_purpose_medical);
            viewHolderAllTripCard.purpose.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
            viewHolderAllTripCard.miles.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
        } else if (purpose.equalsIgnoreCase("Moving")) {
            viewHolderAllTripCard.purposeImage.setImageResource(R.drawable.ic_purpose_moving);
            viewHolderAllTripCard.purpose.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
            viewHolderAllTripCard.miles.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
        } else {

            // Any other non-null purpose lands here, including a blank one, and uses the custom
            // icon.
            viewHolderAllTripCard.purposeImage.setImageResource(R.drawable.ic_purpose_custom);
            viewHolderAllTripCard.purpose.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
            viewHolderAllTripCard.miles.setTextColor(ContextCompat.getColor(context, R.color.pie_chart_orange));
        }
    }

    private void setStaticMapListeners(ViewHolderAllTripCard holder, int position) {
        // A tap disables the card for 200 ms so a quick second tap is ignored. It then re-enables
        // the card and posts the trip at the position captured at bind time. The catch covers that
        // position no longer being in the list.
        holder.cardView.setOnClickListener(v -> {
            holder.cardView.setClickable(false);
            Maybe.empty()
                    .delay(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(() -> {
                        try {
                            holder.cardView.setClickable(true);
                            Trip trip = arrayTrips.get(position);
                            GalsatixApplication.getMainBus().post(new TripPressedEvent(trip));
                            // A static flag on the fragment, set after the event has been posted.
                            TripsFragment.isEditTripVisible = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .subscribe();
        });
    }

    /**
     * Rebinds the card that was last swiped at most once, then clears the marker so a second call
     * does nothing.
     */
    public void notifyLastItemChanged() {
        if (lastSwipedPosition != -1) {
            notifyItemChanged(lastSwipedPosition);
            lastSwipedPosition = -1;
        }
    }

    public void updateLastSwiped(int lastSwipedPosition) {
        this.lastSwipedPosition = lastSwipedPosition;
    }

    /**
     * Records that the user has swiped and posts the trip under this holder. It then closes the
     * layout, which triggers onClose and resets isOpen, and remembers the position for
     * notifyLastItemChanged.
     */
    private void onSwipeLeft(ViewHolderAllTripCard holder) {
        UserPreferences.getInstance(context).setUserSwippedTrip(true);
        GalsatixApplication.getMainBus().post(new SwipeLeftEvent(arrayTrips.get(holder.position)));
        holder.swipeLayout.close();
        lastSwipedPosition = holder.position;
    }

    /**
     * Called from outside with an adapter position. notifyItemChanged rebinds that card right
     * away, and the position is also kept for a later notifyLastItemChanged.
     */
    public void onSwipeRight(int position) {
        UserPreferences.getInstance(context).setUserSwippedTrip(true);
        GalsatixApplication.getMainBus().post(new SwipeRightEvent(arrayTrips.get(position)));
        notifyItemChanged(position);
        lastSwipedPosition = position;
    }



    /**
     * New trips go to the top of the list, at position 0.
     */
    private void addNewPostedTrip(Trip trip) {
        Timber.d("method=addNewPostedTrip newTripPurpose='%s'", trip.purpose);
        arrayTrips.add(0, trip);
        notifyDataSetChanged();
    }

    public void clear() {
        if (arrayTrips != null) {
            arrayTrips.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the current items, in the order given.
     */
    public void addAll(List<Trip> trips) {
        arrayTrips.addAll(trips);
        notifyDataSetChanged();
    }

    /**
     * Matches on tokenId. A match is swapped in place and only that card is refreshed; no match
     * means a newly posted trip, added at the top. Example: a list holding tokens [x,y] updated
     * with a trip whose token is y replaces position 1; a trip whose token is z makes the list
     * [z,x,y].
     */
    public void update(Trip trip) {
        if (trip == null) return;
        int index = -1;
        for (int i = 0; i < arrayTrips.size(); i++) {
            Trip t = arrayTrips.get(i);
            if (trip.tokenId.equals(t.tokenId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            arrayTrips.remove(index);
            arrayTrips.add(index, trip);
            notifyItemChanged(index);
        } else {
            addNewPostedTrip(trip);
        }
    }

    /**
     * Removes the first trip with this token; an unknown token changes nothing and sends no
     * notify.
     */
    public void remove(String tokenId) {
        if (tokenId == null) return;
        int index = -1;
        for (int i = 0; i < arrayTrips.size(); i++) {
            Trip t = arrayTrips.get(i);
            if (tokenId.equals(t.tokenId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            arrayTrips.remove(index);
            notifyDataSetChanged();
        }
    }

    public boolean isEmpty() {
        return arrayTrips.isEmpty();
    }

    /**
     * Hands back the live backing list. Changes made through it show on screen only after the next
     * notify call.
     */
    public List<Trip> getTrips() {
        return arrayTrips;
    }

    /**
     * Returns the index of the first trip whose tokenId equals the given trip's, skipping null
     * entries and null tokens. A null trip or an empty token gives -1.
     */
    public int positionOf(Trip trip) {
        if (trip == null || TextUtils.isEmpty(trip.tokenId)) return -1;
        for (Trip t : arrayTrips) {
            if (t == null || t.tokenId == null) continue;
            if (t.tokenId.equals(trip.tokenId)) {
                return arrayTrips.indexOf(t);
            }
        }
        return -1;
    }

}
