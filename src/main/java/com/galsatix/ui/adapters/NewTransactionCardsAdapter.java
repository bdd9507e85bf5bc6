/*
 * Backs a RecyclerView of trip cards in which a null entry in the trip list stands for a single
 * live-trip card kept at index 0, and every other entry is a finished trip drawn on a swipeable
 * static-map card. The hosting TripsFragment feeds and edits the list through the public add,
 * replace, delete and remove methods, and each of those triggers the matching RecyclerView
 * notification. Binding a static card wires its tabs, note editor, address dialogs, delete and
 * unmerge dialogs and swipe listener, then fills its text from the Trip. Swipes post events on the
 * application bus and record a position that notifyLastItemRemoved later drops. Binding the last
 * row asks the fragment for the next page.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.KeyboardAppearedEvent;
import com.galsatix.events.KeyboardDisappearedEvent;
import com.galsatix.events.SwipeLeftEvent;
import com.galsatix.events.SwipeRightEvent;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.Trip;
import com.galsatix.models.User;
import com.galsatix.ui.activities.MapsActivity;
import com.galsatix.ui.fragments.FavoritePlacesDialog;
import com.galsatix.ui.fragments.TripsFragment;
import com.galsatix.utils.MapboxHelper;
import com.galsatix.utils.TimeHelper;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.UIHelper;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class NewTransactionCardsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * The one live-trip holder; onCreateViewHolder builds it once and reuses it for every later
     * view type 0 request, and onBindViewHolder stores whichever live holder it binds.
     */
    private ViewHolderLiveMap viewHolderLiveMap;

    private TripsFragment fragment;
    /**
     * Backing list for every row; a null element marks the live card, and the code keeps that
     * element at index 0 so that position 0 can be treated as the live row.
     */
    private final ArrayList<Trip> arrayTrips = new ArrayList<>();
    /**
     * Tracks open and closed swipe state per row; setStaticMapListeners binds each static card's
     * item view to it by position.
     */
    private final SwipeItemRecyclerMangerImpl itemRecyclerManger = new SwipeItemRecyclerMangerImpl(this);
    private final Context context;

    private ViewHolderStaticMap lastViewHolderStaticMap = null;
    /**
     * Position recorded by a swipe and removed later by notifyLastItemRemoved; -1 means nothing is
     * pending.
     */
    private int lastSwipedPosition = -1;

    /**
     * Holders that already carry a swipe listener, so that a recycled holder gets exactly one
     * listener however often it is rebound.
     */
    private final Set<ViewHolderStaticMap> swipeListenerHolders = new HashSet<>();
    /**
     * The note TextWatcher currently attached to each holder, kept so that a rebind can detach it
     * before the note text is reset for another trip.
     */
    private final Map<ViewHolderStaticMap, TextWatcher> noteWatchers = new HashMap<>();

    /**
     * Skips the live-card null so that only real trips have their selection flag cleared; no
     * notification is sent, so checkboxes refresh on their next bind.
     */
    public void clearSelection() {
        for(Trip trip : arrayTrips) {
            if (trip != null) {
                trip.isSelected = false;
            }
        }
    }

    /**
     * Out-of-range positions are ignored instead of throwing.
     */
    public void remove(int position) {
        if (arrayTrips.size() > position) {
            arrayTrips.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes each of the given trips that is present and inserts unmergedTrip at the index where
     * the last removed one sat. For example, with A,B,C,D and trips B,C: B is found at 1 and
     * removed, leaving A,C,D; C is then found at 1, leaving A,D; the new trip goes in at 1, giving
     * A,X,D. When none match, index stays 0 and the trip goes to the top.
     */
    public void replace(List<Trip> trips, Trip unmergedTrip) {
        int index = 0;

        for (Trip t : trips) {
            if (arrayTrips.contains(t)) {
                index = arrayTrips.indexOf(t);
                arrayTrips.remove(t);
            }
        }

        if(index >= 0 && index <= arrayTrips.size())
            arrayTrips.add(index, unmergedTrip);
        // A full refresh is used because several rows may have moved; the scroll then brings the
        // changed row into view.
        notifyDataSetChanged();
        scrollToPositionSmoothly(index);
    }

    /**
     * Same index rule as replace above: the scroll target is where the last removed trip was, or 0
     * when none of the trips were in the list.
     */
    public void delete(List<Trip> trips) {
        int index = 0;

        for (Trip t : trips) {
            if (arrayTrips.contains(t)) {
                index = arrayTrips.indexOf(t);
                arrayTrips.remove(t);
            }
        }
        notifyDataSetChanged();
        scrollToPositionSmoothly(index);
    }

    /**
     * Swaps one trip for the list of trips it split into, keeping their order at the old trip's
     * position; when oldTrip is absent the new trips are inserted at the top.
     */
    public void replace(Trip oldTrip, List<Trip> trips) {
        int index = 0;

        if (arrayTrips.contains(oldTrip)) {
            index = arrayTrips.indexOf(oldTrip);
            arrayTrips.remove(oldTrip);
        }

        if(index >= 0 && index <= arrayTrips.size())
            arrayTrips.addAll(index, trips);
        notifyDataSetChanged();
        scrollToPositionSmoothly(index);
    }

    /**
     * Waits 100 ms on the main thread so the RecyclerView can lay out the refreshed data before
     * scrolling to index and shaking that row.
     */
    private void scrollToPositionSmoothly(int index) {
        Maybe.empty().delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
            fragment.recyclerView.scrollToPosition(index);
            try {
                // findViewHolderForAdapterPosition returns null when no holder is attached at that
                // position yet, and the catch absorbs the exception that follows so the scroll
                // still stands.
                YoYo.with(Techniques.Shake)
                        .duration(1000)
                        .delay(100)
                        .playOn(fragment.recyclerView.findViewHolderForAdapterPosition(index).itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).subscribe();
    }

    /**
     * True only when the first row is the null live-card marker.
     */
    public boolean hasLiveCard() {
        return arrayTrips.size() > 0 && arrayTrips.get(0) == null;
    }

    /**
     * A null or empty trips list leaves the adapter empty; the trips are copied into the adapter's
     * own list.
     */
    public NewTransactionCardsAdapter(TripsFragment fragment, List<Trip> trips, Context context) {
        this.fragment = fragment;

        if (trips != null && !trips.isEmpty())
            arrayTrips.addAll(trips);

        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Timber.d("method=onCreateViewHolder");
        RecyclerView.ViewHolder holder;

        // View type 0 comes from getItemViewType for the null live-card entry; any other type gets
        // a freshly inflated static-map card.
        if (viewType == 0) {
            Timber.d("method=onCreateViewHolder viewType=0");
            // The live card is inflated at most once; if inflation throws, the error is logged and
            // reported, and the field stays as it was.
            if (viewHolderLiveMap == null) {
                Timber.d("method=onCreateViewHolder viewType=0 viewHolderLiveMap == null");
                try {
                    View liveMip = inflater.inflate(R.layout.cardview_live_trip, parent, false);
                    viewHolderLiveMap = new ViewHolderLiveMap(fragment, liveMip);
                } catch (InflateException e) {
                    Timber.e(e, "method=onCreateViewHolder error=Problem when inflating live card UI");
                    CloudEventManager.getInstance().trackCatch(e);
                } catch (Exception e) {
                    Timber.e(e, "method=onCreateViewHolder error=Error when creating live card UI");
                    CloudEventManager.getInstance().trackCatch(e);
                }
            }
            holder = viewHolderLiveMap;
        } else {
            View v = inflater.inflate(R.layout.cardview_new_trip, parent, false);
            holder = new ViewHolderStaticMap(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The live holder is re-read here and its info refreshed on each bind; static cards get
        // all listeners and contents rebuilt because the holder may have shown another trip
        // before.
        if (holder.getItemViewType() == 0) {
            viewHolderLiveMap = (ViewHolderLiveMap) holder;
            viewHolderLiveMap.updateCardInfo();
        } else {
            ViewHolderStaticMap viewHolderStaticMap = (ViewHolderStaticMap) holder;
            setStaticMapListeners(viewHolderStaticMap, position);
        }

        // Reaching the final row is the paging trigger: the fragment loads the next page when the
        // last item is bound.
        if (position == arrayTrips.size() - 1) {
            fragment.loadNextPage();
        }
    }

    /**
     * Lets the fragment refresh the live card without a RecyclerView rebind; does nothing until a
     * live holder exists.
     */
    public void updateCardInfo() {
        if (viewHolderLiveMap != null) {
            viewHolderLiveMap.updateCardInfo();
        }
    }

    /**
     * The deduction string is parsed and shown as its absolute value, so a stored "-12.5" is
     * displayed from 12.5; an unparseable or null deduction throws, is printed, and leaves the
     * card text unchanged.
     */
    private void updateDeduction(ViewHolderStaticMap viewHolderStaticMap, Trip trip) {
        try {
            viewHolderStaticMap.tripDeduction.setText(context.getString(R.string.money, TripHelper.convertToTwoDecimals(
                    Math.abs(Float.parseFloat(trip.deduction)))));
            viewHolderStaticMap.tripDistance.setText(UIHelper.getDistanceString(context, trip.miles));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a static card from the trip at position; any exception stops the fill and is reported
     * to CloudEventManager.
     */
    private void setStaticMapElements(ViewHolderStaticMap viewHolderStaticMap, int position) {
        try {
            final Trip trip = arrayTrips.get(position);
            updateDeduction(viewHolderStaticMap, trip);

            viewHolderStaticMap.startHour.setText(TimeHelper.dateTo12TimeFormat(trip.startedAt));
            viewHolderStaticMap.endHour.setText(TimeHelper.dateTo12TimeFormat(trip.endedAt));

            // Null or empty addresses become "" so the text views never receive null.
            String fromFragment = TextUtils.isEmpty(trip.from) ? "" : trip.from;
            String toFragment = TextUtils.isEmpty(trip.to) ? "" : trip.to;

            SpannableString content = new SpannableString(fromFragment);
            viewHolderStaticMap.startAddress.setText(content);

            content = new SpannableString(toFragment);
            viewHolderStaticMap.endAddress.setText(content);

            viewHolderStaticMap.tripDistance.setText(UIHelper.getDistanceString(context, trip.miles));
            viewHolderStaticMap.month.setText(TimeHelper.getMonth(trip.dateFormatted));
            viewHolderStaticMap.day.setText(TimeHelper.getDay(trip.dateFormatted));

            // The map image loads only when a non-blank URL exists; MapboxHelper first receives
            // the view's current size, which may be zero before layout.
            if (trip.mapboxUrl != null && !trip.mapboxUrl.trim().isEmpty()) {
                MapboxHelper.updateMapBoxSizeIfNeeded(viewHolderStaticMap.tripMap.getWidth(), viewHolderStaticMap.tripMap.getHeight());
                Picasso.with(context)
                        .load(trip.mapboxUrl)
                        .fit()
                        .centerCrop()
                        .into(viewHolderStaticMap.tripMap);
            }

            // A saved start place overrides the plain from address with its name in bold italic;
            // an empty place name shows as an empty string.
            if (trip.startPlace != null) {
                content = new SpannableString(TextUtils.isEmpty(trip.startPlace.getName()) ? "" : trip.startPlace.getName());
                content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
                content.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), 0);
                viewHolderStaticMap.startAddress.setText(content);
            }

            // Checkboxes appear only while the merge container is visible and the multi-selection
            // mode is not Filter.
            viewHolderStaticMap.checkboxContainer.setVisibility((TripsFragment.isMergeContainerVisible && TripsFragment.multipleSelectionType != TripsFragment.MultipleSelectionType.Filter) ? View.VISIBLE : View.GONE);
            viewHolderStaticMap.checkboxContainer.setClickable(true);
            // Tapping the container flips the checkbox, mirrors the result into trip.isSelected,
            // then recounts selected trips across the whole list, skipping the live card, and
            // passes that total to the fragment.
            viewHolderStaticMap.checkboxContainer.setOnClickListener(v -> {
                viewHolderStaticMap.checkBox.setChecked(!viewHolderStaticMap.checkBox.isChecked());
                trip.isSelected = viewHolderStaticMap.checkBox.isChecked();
                int count = 0;
                for (Trip t : arrayTrips) {
                    if (t != null && t.isSelected) count++;
                }
                fragment.updateCounter(count);
            });

            // The unmerge button is shown only for trips flagged as parent trips.
            viewHolderStaticMap.unmerge.setVisibility(trip.parentTrip ? View.VISIBLE : View.GONE);
            viewHolderStaticMap.checkBox.setChecked(trip.isSelected);
            // The checkbox itself is not clickable, so the container listener above is the only
            // way to toggle it.
            viewHolderStaticMap.checkBox.setClickable(false);

            if (trip.endPlace != null) {
                content = new SpannableString(TextUtils.isEmpty(trip.endPlace.getName()) ? "" : trip.endPlace.getName());

                content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);
                content.setSpan(new StyleSpan(Typeface.ITALIC), 0, content.length(), 0);
                viewHolderStaticMap.endAddress.setText(content);
            }

            viewHolderStaticMap.startAddress.setClickable(true);
            // Without a saved start place the tap offers to name the start coordinate; with one it
            // opens the rename dialog for that place.
            viewHolderStaticMap.startAddress.setOnClickListener(v -> {
                if (trip.startPlace == null) {
                    FavoritePlacesDialog.showNameThisPlaceDialog(context, trip.startedAtCoordinate, viewHolderStaticMap.startAddress, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                } else {
                    FavoritePlacesDialog.showRenameDialog(context, trip.startedAtCoordinate, viewHolderStaticMap.startAddress, trip.startPlace, trip.from, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            });

            viewHolderStaticMap.endAddress.setClickable(true);
            // Same choice as for the start address, applied to the end coordinate, end place and
            // to address.
            viewHolderStaticMap.endAddress.setOnClickListener(v -> {
                if (trip.endPlace == null) {
                    FavoritePlacesDialog.showNameThisPlaceDialog(context, trip.endedAtCoordinate, viewHolderStaticMap.endAddress, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                } else {
                    FavoritePlacesDialog.showRenameDialog(context, trip.endedAtCoordinate, viewHolderStaticMap.endAddress, trip.endPlace, trip.to, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    private void setStaticMapListeners(ViewHolderStaticMap viewHolderStaticMap, int position) {
        // Returning true consumes long presses on the swipe layout so they have no other effect.
        viewHolderStaticMap.swipeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Stored position and isOpen are reset on each bind because a recycled holder may carry
        // state from another row.
        viewHolderStaticMap.position = position;
        viewHolderStaticMap.isOpen = false;

        viewHolderStaticMap.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Set.add returns false for a holder that already has a listener, so addSwipeListener runs
        // once per holder.
        if (swipeListenerHolders.add(viewHolderStaticMap)) {
            viewHolderStaticMap.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    // onSwipeLeft runs only on a closed-to-open transition; onSwipeLeft closes the
                    // layout itself, and onClose resets the flag so the next open fires again.
                    if (!viewHolderStaticMap.isOpen) {
                        onSwipeLeft(viewHolderStaticMap);
                    }
                    viewHolderStaticMap.isOpen = true;
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    viewHolderStaticMap.isOpen = false;
                }
            });
        }

        // The trip is captured once at bind time, so the delete, unmerge, vehicle, note and map
        // handlers below act on this trip until the holder is rebound.
        Trip trip = arrayTrips.get(position);
        // Deletion runs only after the user confirms in the dialog.
        viewHolderStaticMap.delete.setOnClickListener(v -> new AlertDialog.Builder(v.getContext())
                .setMessage(R.string.dialog_trip_delete_confirm)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TripHelper.deleteTrip(context, trip, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show());

        viewHolderStaticMap.unmerge.setOnClickListener(v -> new AlertDialog.Builder(v.getContext())
                .setMessage("Are you sure you want to unmerge this trip?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // On a successful response the merged trip is replaced in place by the
                        // trips the server returned; a failed or erroring call leaves the list
                        // untouched.
                        RemoteApi.getInstance().unmergeTrips(trip.tokenId, succ -> {
                            if (succ.isSuccessful()) {
                                CloudEventManager.getInstance().track("Batch Unmerged");
                                replace(trip, succ.body());
                            }
                        }, err -> {
                            err.printStackTrace();
                        });
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show());

        // The map, note and vehicle buttons act as three tabs: each shows its own panel, hides the
        // other two and moves the selected state to itself.
        viewHolderStaticMap.vehicleImage.setOnClickListener(v -> {
            viewHolderStaticMap.noteContainer.setVisibility(View.GONE);
            viewHolderStaticMap.vehiclesContainer.setVisibility(View.VISIBLE);
            viewHolderStaticMap.tripMap.setVisibility(View.GONE);
            viewHolderStaticMap.tripMapContainer.setVisibility(View.GONE);
            viewHolderStaticMap.map.setSelected(false);
            viewHolderStaticMap.noteImage.setSelected(false);
            viewHolderStaticMap.vehicleImage.setSelected(true);

            // The vehicles grid is attached only when a user is loaded.
            if (InstanceData.getUser() != null) {
                viewHolderStaticMap.vehicles.setAdapter(new VehiclesGridAdapter(context, trip));
            }
        });

        viewHolderStaticMap.noteImage.setOnClickListener(v -> {
            viewHolderStaticMap.noteContainer.setVisibility(View.VISIBLE);
            viewHolderStaticMap.vehiclesContainer.setVisibility(View.GONE);
            viewHolderStaticMap.note.setText(trip.notes);
            viewHolderStaticMap.tripMap.setVisibility(View.GONE);
            viewHolderStaticMap.tripMapContainer.setVisibility(View.GONE);
            viewHolderStaticMap.note.requestFocus();
            viewHolderStaticMap.map.setSelected(false);
            viewHolderStaticMap.noteImage.setSelected(true);
            viewHolderStaticMap.vehicleImage.setSelected(false);
        });

        // The old watcher must come off before the note text is reset below; otherwise setText
        // would fire it and push a note update for the trip this holder showed before.
        TextWatcher previousNoteWatcher = noteWatchers.remove(viewHolderStaticMap);
        if (previousNoteWatcher != null) {
            viewHolderStaticMap.note.removeTextChangedListener(previousNoteWatcher);
        }

        // Every bind starts on the map tab with note and vehicle panels hidden and the note text
        // loaded from the current trip.
        viewHolderStaticMap.noteContainer.setVisibility(View.GONE);
        viewHolderStaticMap.vehiclesContainer.setVisibility(View.GONE);
        viewHolderStaticMap.note.setText(trip == null || TextUtils.isEmpty(trip.notes) ? "" : trip.notes);

        viewHolderStaticMap.note.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down closes the keyboard and is consumed, so it does not insert a
                // newline.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard(viewHolderStaticMap);
                    return true;
                }
                return false;
            }
        });

        // Focus changes on the note field are turned into keyboard appeared or disappeared events
        // on the main bus.
        viewHolderStaticMap.note.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                GalsatixApplication.getMainBus().post(new KeyboardDisappearedEvent());
            } else {
                GalsatixApplication.getMainBus().post(new KeyboardAppearedEvent());
            }
        });

        TextWatcher noteWatcher = new TextWatcher() {
            // Holds the note text as it was just before the current edit, so afterTextChanged can
            // tell an empty-to-empty change apart.
            String beforeChange = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeChange = viewHolderStaticMap.note.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The server is updated unless both old and new text are empty; each qualifying
                // change copies the text into trip.notes and sends one updateTrip call, and
                // failures are only logged.
                if (!TextUtils.isEmpty(s.toString()) || !TextUtils.isEmpty(beforeChange)) {
                    String tokenId = trip.tokenId;
                    trip.notes = viewHolderStaticMap.note.getText().toString();
                    RemoteApi.getInstance().updateTrip(tokenId, trip, success -> {
                    }, error -> {
                        Timber.e(error, "method=afterTextChanged error=Note update failed");
                    });
                }
            }
        };
        // The watcher is recorded so the next bind of this holder can detach it.
        noteWatchers.put(viewHolderStaticMap, noteWatcher);
        viewHolderStaticMap.note.addTextChangedListener(noteWatcher);

        // Default tab state for a freshly bound card: map visible and its button selected.
        viewHolderStaticMap.tripMap.setVisibility(View.VISIBLE);
        viewHolderStaticMap.tripMapContainer.setVisibility(View.VISIBLE);
        viewHolderStaticMap.map.setSelected(true);
        viewHolderStaticMap.noteImage.setSelected(false);
        viewHolderStaticMap.vehicleImage.setSelected(false);

        viewHolderStaticMap.map.setOnClickListener(v -> {
            viewHolderStaticMap.noteContainer.setVisibility(View.GONE);
            viewHolderStaticMap.vehiclesContainer.setVisibility(View.GONE);
            // Switching back to the map resets the note field from trip.notes, so the text
            // reflects the trip rather than any pending edit.
            viewHolderStaticMap.note.setText(trip == null || TextUtils.isEmpty(trip.notes) ? "" : trip.notes);
            viewHolderStaticMap.tripMap.setVisibility(View.VISIBLE);
            viewHolderStaticMap.tripMapContainer.setVisibility(View.VISIBLE);
            viewHolderStaticMap.map.setSelected(true);
            viewHolderStaticMap.noteImage.setSelected(false);
            viewHolderStaticMap.vehicleImage.setSelected(false);
        });

        viewHolderStaticMap.tripMap.setClickable(false);
        viewHolderStaticMap.newCardContainer.setClickable(true);
        // Opens MapsActivity for the tapped card after a short pause.
        viewHolderStaticMap.newCardContainer.setOnClickListener(v -> {
            try {
                // The holder's current adapter position is range-checked here and again after the
                // delay because the list may change in between.
                if (arrayTrips.size() > 0 && viewHolderStaticMap.getAdapterPosition() < arrayTrips.size()) {
                    // Clicks are disabled for 200 ms so a double tap starts only one MapsActivity;
                    // they are re-enabled when the delay completes.
                    viewHolderStaticMap.newCardContainer.setClickable(false);
                    Maybe.empty().delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
                        viewHolderStaticMap.newCardContainer.setClickable(true);
                        // The position is read again after the delay and checked against the
                        // current list size; a holder that has left the list (-1) or a shrunken
                        // list makes the tap do nothing.
                        int currentPosition = viewHolderStaticMap.getAdapterPosition();
                        if (currentPosition >= 0 && currentPosition < arrayTrips.size()) {
                            Trip tripAtPosition = arrayTrips.get(currentPosition);

                            Intent mapIntent = new Intent(context, MapsActivity.class);
                            // The trip's location strings are passed as an extra only when
                            // present; otherwise MapsActivity is started without them.
                            if (tripAtPosition != null && tripAtPosition.locations != null) {
                                mapIntent.putStringArrayListExtra("com.galsatix.EXTRA_TRIP", new ArrayList<>(tripAtPosition.locations));
                            }
                            context.startActivity(mapIntent);
                        }
                    }).subscribe();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Contents are filled after listeners are wired, and the swipe manager is told this view
        // now belongs to position.
        setStaticMapElements(viewHolderStaticMap, position);
        itemRecyclerManger.bindView(viewHolderStaticMap.itemView, position);
    }

    /**
     * Rebuilds the trip's mileage from its stored points, keeping the previous value in
     * originalMiles, then saves the trip, refreshes the card text and shakes the card.
     */
    private void recalculateTheRoute(Trip trip, ViewHolderStaticMap viewHolderStaticMap, int position) {
        trip.originalMiles = trip.miles;

        ArrayList<LatLng> geoLinePoints = new ArrayList<>();
        float distance = 0f;

        // Each location is a "lat,lng" string; entries with fewer than two comma-separated parts
        // are skipped, while a non-numeric part throws NumberFormatException.
        for (String loc : trip.locations) {
            String[] latSplit = loc.split(",");
            if (latSplit.length >= 2) {
                geoLinePoints.add(new LatLng(Double.parseDouble(latSplit[0]), Double.parseDouble(latSplit[1])));
            }
        }

        // Sums the straight-line distance between each pair of consecutive points; fewer than two
        // points gives zero.
        for (int i = 0; i < geoLinePoints.size() - 1; i++) {
            LatLng start = geoLinePoints.get(i);
            LatLng end = geoLinePoints.get(i + 1);

            Location locationStart = new Location("");
            locationStart.setLatitude(start.latitude);
            locationStart.setLongitude(start.longitude);

            Location locationEnd = new Location("");
            locationEnd.setLatitude(end.latitude);
            locationEnd.setLongitude(end.longitude);

            distance += locationStart.distanceTo(locationEnd);
        }

        // metres to miles
        trip.miles = (float) (distance * 0.0006213712f);
        TripHelper.updateTrip(trip);

        updateDeduction(viewHolderStaticMap, trip);

        try {
            YoYo.with(Techniques.Shake)
                    .duration(1000)
                    .delay(100)
                    .playOn(viewHolderStaticMap.newCardContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the soft keyboard for the note field; a missing system service or window token raises
     * a NullPointerException that is printed and reported.
     */
    private void hideKeyboard(ViewHolderStaticMap viewHolderStaticMap) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) context.getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(viewHolderStaticMap.note.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The null live-card entry is type 0; every real trip is type 1.
        if (arrayTrips.get(position) == null)
            return 0;
        return 1;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public int getItemCount() {
        return arrayTrips.size();
    }

    /**
     * Gives the token of the last trip for paging; an empty list, or a list whose last entry is
     * the null live card, throws and yields "".
     */
    public String getLastToken() {
        try {
            return arrayTrips.get(arrayTrips.size() - 1).tokenId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Adds the live-card null at index 0 unless one is already present, so there is never more
     * than one; no notification is sent here, and addAll refreshes after calling it.
     */
    public void addLiveCardToArray() {
        boolean liveCardFound = false;
        for (Trip trip : arrayTrips) {
            if (trip == null) {
                liveCardFound = true;
                break;
            }
        }

        if (!liveCardFound) {
            arrayTrips.add(0, null);
        }

        if (fragment != null) {
            fragment.scrollToTop();
        }
    }

    /**
     * Removes the first null and reports removal at 0, relying on the live card being kept at
     * index 0.
     */
    public void removeLiveCardFromArray() {
        arrayTrips.remove(null);
        notifyItemRemoved(0);
    }

    /**
     * New trips go just below the live card when it exists, otherwise at the top; the caller is
     * left to notify the RecyclerView.
     */
    public void addNewPostedTrip(Trip trip) {
        arrayTrips.add(arrayTrips.contains(null) ? 1 : 0, trip);
    }

    public ViewHolderLiveMap getViewHolderLiveMap() {
        return viewHolderLiveMap;
    }

    /**
     * Matches by tokenId, skipping the live card, and replaces only the first match, refreshing
     * just that row.
     */
    public void updateTripInList(Trip trip) {
        for (Trip trip_ : arrayTrips) {
            if (trip_ != null && trip_.tokenId.equals(trip.tokenId)) {
                int position = arrayTrips.indexOf(trip_);
                arrayTrips.set(position, trip);
                notifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * Completes a swipe recorded by onSwipeLeft or onSwipeRight; the reset to -1 makes a repeated
     * call do nothing.
     */
    public void notifyLastItemRemoved() {
        if (lastSwipedPosition != -1) {
            arrayTrips.remove(lastSwipedPosition);
            notifyItemRemoved(lastSwipedPosition);
            lastSwipedPosition = -1;
        }
    }

    /**
     * Records that the user has swiped, remembers the row, posts a SwipeLeftEvent with its trip
     * and closes the layout. A position past the end is clamped to the last index; a holder with
     * no position (-1) makes the lookup throw, which is printed and reported.
     */
    public void onSwipeLeft(ViewHolderStaticMap viewHolderStaticMap) {
        try {
            UserPreferences.getInstance(context).setUserSwippedTrip(true);

            lastSwipedPosition = viewHolderStaticMap.getAdapterPosition();

            if (lastSwipedPosition >= arrayTrips.size()) {
                lastSwipedPosition = arrayTrips.size() - 1;
            }

            GalsatixApplication.getMainBus().post(new SwipeLeftEvent(arrayTrips.get(lastSwipedPosition)));

            viewHolderStaticMap.swipeLayout.close();
            lastViewHolderStaticMap = viewHolderStaticMap;
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }

    }

    /**
     * Posts a SwipeRightEvent for the swiped trip and refreshes the row so the swipe visual
     * resets. A user with zero or one income source has the trip removed at once and the
     * fragment's dates refreshed; otherwise the position is kept for notifyLastItemRemoved. With
     * no loaded user or null income sources the row also stays and is recorded.
     */
    public void onSwipeRight(RecyclerView.ViewHolder viewHolder) {
        UserPreferences.getInstance(context).setUserSwippedTrip(true);

        GalsatixApplication.getMainBus().post(new SwipeRightEvent(arrayTrips.get(viewHolder.getAdapterPosition())));

        try {
            notifyItemChanged(viewHolder.getAdapterPosition());
            User user = InstanceData.getUser();

            // with at most one income source the trip is dropped from the list
            if (user != null && user.incomeSources != null &&
                    (user.incomeSources.size() == 0 || user.incomeSources.size() == 1)) {
                arrayTrips.remove(viewHolder.getAdapterPosition());
                notifyItemRemoved(viewHolder.getAdapterPosition());
                fragment.refreshDates(true);
            } else {
                lastSwipedPosition = viewHolder.getAdapterPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first trip with the given token, skipping the live-card null, and notifies only
     * when something was removed.
     */
    public void removeTripFromArray(String token) {
        int indexToRemove = -1;

        for (int i = 0; i < arrayTrips.size(); i++) {
            if (arrayTrips.get(i) == null) {
                continue;
            } else if (arrayTrips.get(i).tokenId.equals(token)) {
                arrayTrips.remove(i);
                indexToRemove = i;
                break;
            }
        }

        if (indexToRemove != -1) {
            notifyItemRemoved(indexToRemove);
        }
    }

    /**
     * Empties the list and tells the caller whether a live card was among the removed entries, so
     * it can be added back.
     */
    public boolean clear() {
        boolean liveCardRemoved = false;

        if (arrayTrips.contains(null)) {
            liveCardRemoved = true;
        }
        arrayTrips.clear();

        notifyDataSetChanged();

        return liveCardRemoved;
    }

    /**
     * Appends the page of trips, optionally ensures the live card at index 0, then refreshes
     * everything at once.
     */
    public void addAll(List<Trip> trips, boolean addLiveCard) {
        arrayTrips.addAll(trips);
        if (addLiveCard) {
            addLiveCardToArray();
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return arrayTrips.isEmpty();
    }

    /**
     * Returns the adapter's own list, so changes made through it skip every notification.
     */
    public List<Trip> getTrips() {
        return arrayTrips;
    }

    /**
     * Forwards a manual start to the live card; does nothing until a live holder exists.
     */
    public void startTripManually() {
        if (viewHolderLiveMap != null) {
            viewHolderLiveMap.manualStartTrip();
        }
    }

    /**
     * Finds a trip by tokenId; returns -1 for a null trip, an empty token or no match, and skips
     * the live card and tokenless trips.
     */
    public int positionOf(Trip trip) {
        int position = -1;
        if (trip != null && !TextUtils.isEmpty(trip.tokenId)) {
            for (Trip t : arrayTrips) {
                if (t != null && t.tokenId != null && t.tokenId.equals(trip.tokenId)) {
                    position = arrayTrips.indexOf(t);
                    break;
                }
            }
        }

        return position;
    }
}
