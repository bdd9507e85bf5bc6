/*
 * Backs a swipeable RecyclerView of trip cards with one ArrayList of trips, where null entries get
 * view type 0 and use a single shared live-card holder, and all other entries get type 1 and use
 * static cards. Binding a static card runs setStaticMapListeners, which wires the swipe, delete,
 * unmerge, tab and note listeners and then calls setStaticMapElements to fill the text, map image
 * and checkbox. The public mutators edit the list and notify; the bulk ones do a full refresh and
 * then scroll to and shake the affected card 100 ms later. Swipes post events on the application's
 * main bus and record lastSwipedPosition, which notifyLastItemRemoved later consumes. Binding the
 * last entry asks the fragment for the next page.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Adapter for the trip cards shown in the list of {@link TripsFragment}.
 * A null entry at position 0 stands for the live trip card.
 */
public class NewTripCardsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Created with this adapter in the constructor; each static bind ends with bindView so it can
     * track the open or closed state of each row.
     */
    private final SwipeItemRecyclerMangerImpl itemRecyclerManger;
    private final Context context;
    private TripsFragment fragment;
    /**
     * The one live-card holder, inflated once and handed back for every later view type 0 request;
     * onBindViewHolder also reassigns it so updateCardInfo and startTripManually reach the bound
     * one.
     */
    private ViewHolderLiveMap viewHolderLiveMap;
    /**
     * Set by onSwipeLeft to the holder that was last swiped open.
     */
    private ViewHolderStaticMap lastViewHolderStaticMap = null;

    private final ArrayList<Trip> arrayTrips         = new ArrayList<>();
    /**
     * -1 means no swipe is pending; onSwipeLeft sets it, as does onSwipeRight when the user has
     * more than one income source, and notifyLastItemRemoved removes that row and resets it.
     */
    private       int             lastSwipedPosition = -1;

    /**
     * Holders are recycled and bound many times, but addSwipeListener adds rather than replaces,
     * so a holder gets its listener only the first time it enters this set; weak keys let
     * discarded holders be collected.
     */
    private final Set<ViewHolderStaticMap> swipeListenerHolders = Collections.newSetFromMap(new WeakHashMap<ViewHolderStaticMap, Boolean>());
    /**
     * Tracks the note watcher currently attached to each holder, so the next bind can detach it
     * before attaching one for the new trip.
     */
    private final Map<ViewHolderStaticMap, TextWatcher> noteWatchers = new WeakHashMap<>();

    /**
     * The given list is copied into the adapter's own list; a null or empty list leaves the
     * adapter empty.
     */
    public NewTripCardsAdapter(@NonNull TripsFragment fragment, @Nullable List<Trip> arrayTrips, Context context) {
        itemRecyclerManger = new SwipeItemRecyclerMangerImpl(this);
        this.fragment = fragment;
        if (arrayTrips != null && !arrayTrips.isEmpty()) this.arrayTrips.addAll(arrayTrips);
        this.context = context;
    }

    /**
     * Null live-card entries are skipped; nothing is notified, so visible checkboxes change only
     * on their next bind.
     */
    public void clearSelection() {
        for (Trip allTrip : arrayTrips) {
            if (allTrip != null) allTrip.isSelected = false;
        }
    }

    /**
     * Indices at or past the size are ignored, while a negative index reaches ArrayList.remove and
     * throws.
     */
    public void remove(int position) {
        if (arrayTrips.size() > position) {
            arrayTrips.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Removes every trip of trips that is in the list and puts trip where they were. The position
     * used is the index of the last removed trip found, taken just before it was removed, or 0 if
     * none was found. The trip is added if that index is inside the shrunk list or just past its end.
     */
    public void replace(@NonNull List<Trip> trips, @NonNull Trip trip) {
        // Example: list [A, B, C, D] and trips [B, C]; B is found at 1 giving [A, C, D], C is then
        // found at 1 giving [A, D], so the trip is put at 1, giving [A, X, D].
        int position = 0;
        for (Trip found : trips) {
            if (arrayTrips.contains(found)) {
                position = arrayTrips.indexOf(found);
                arrayTrips.remove(found);
            }
        }
        if (position >= 0 && position <= arrayTrips.size()) arrayTrips.add(position, trip);
        // Several rows may have moved, so the whole list is refreshed rather than single items.
        notifyDataSetChanged();
        scrollToPositionSmoothly(position);
    }

    public void delete(@NonNull List<Trip> tripsToDelete) {
        // As in replace, the position is the index of the last trip found before its removal, or
        // 0; for [A, B, C] and delete [C] the scroll goes to 2, which is now past the end.
        int position = 0;
        for (Trip removingTrip : tripsToDelete) {
            if (arrayTrips.contains(removingTrip)) {
                position = arrayTrips.indexOf(removingTrip);
                arrayTrips.remove(removingTrip);
            }
        }
        notifyDataSetChanged();
        scrollToPositionSmoothly(position);
    }

    /**
     * Puts newTrips in place of current, at its old index. If current is not in the list, they are
     * inserted at index 0 instead.
     */
    public void replace(@NonNull Trip current, @NonNull List<Trip> newTrips) {
        // Example: [A, B, C] with current B gives [A, C], and newTrips [X, Y] inserted at 1 give
        // [A, X, Y, C].
        int position = 0;

        if (arrayTrips.contains(current)) {
            position = arrayTrips.indexOf(current);
            arrayTrips.remove(current);
        }
        if (position >= 0 && position <= arrayTrips.size()) arrayTrips.addAll(position, newTrips);
        notifyDataSetChanged();
        scrollToPositionSmoothly(position);
    }

    private void scrollToPositionSmoothly(int position) {
        // The empty Maybe completes after 100 ms on the main thread, giving the list time to apply
        // the change before the scroll and letting the view calls run on the UI thread.
        Maybe.empty().delay(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    fragment.recyclerView.scrollToPosition(position);
                    // findViewHolderForAdapterPosition returns null when no row is laid out at the
                    // position, so the shake can throw; it is caught so the scroll still stands.
                    try {
                    YoYo.with(Techniques.Shake)
                            .duration(1000)
                            .delay(100)
                            .playOn(fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }).subscribe();
    }

    /**
     * True only when the first entry is null; an empty list or a null at any other index gives
     * false.
     */
    public boolean hasLiveCard() {
        boolean hasLiveCard = false;
        if (arrayTrips.size() > 0) {
            if (arrayTrips.get(0) == null) {
                hasLiveCard = true;
            }
        }
        return hasLiveCard;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Timber.d("method=onCreateViewHolder");
        View v;
        if (viewType == 0) {
            Timber.d("method=onCreateViewHolder viewType=0");
            // If inflation fails, the error is logged and tracked, viewHolderLiveMap stays null
            // and null is what is returned.
            if (viewHolderLiveMap == null) {
                Timber.d("method=onCreateViewHolder viewType=0 viewHolderLiveMap == null");
                try {
                    v = inflater.inflate(R.layout.cardview_live_trip, parent, false);
                    viewHolderLiveMap = new ViewHolderLiveMap(fragment, v);
                } catch (InflateException e) {
                    Timber.e(e, "method=onCreateViewHolder error=Problem when inflating live card UI");
                    CloudEventManager.getInstance().trackCatch(e);
                } catch (Exception e) {
                    Timber.e(e, "method=onCreateViewHolder error=Error when creating live card UI");
                    CloudEventManager.getInstance().trackCatch(e);
                }
            }
            viewHolder = viewHolderLiveMap;
        } else {
            // Every non-live type gets a freshly inflated static card.
            v = inflater.inflate(R.layout.cardview_new_trip, parent, false);
            viewHolder = new ViewHolderStaticMap(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The type comes from getItemViewType, so 0 here always means a null entry.
        if (holder.getItemViewType() == 0) {
            viewHolderLiveMap = (ViewHolderLiveMap) holder;
            viewHolderLiveMap.updateCardInfo();
        } else {
            final ViewHolderStaticMap viewHolderStaticMap = (ViewHolderStaticMap) holder;
            setStaticMapListeners(viewHolderStaticMap, position);
        }

        // Binding the last entry triggers loading the next page, and it does so again each time
        // that entry is rebound.
        if (position == (arrayTrips.size() - 1)) {
            fragment.loadNextPage();
        }

    }

    /**
     * Does nothing until a live card has been created.
     */
    public void updateCardInfo() {
        if (viewHolderLiveMap != null) {
            viewHolderLiveMap.updateCardInfo();
        }
    }

    /**
     * The deduction string is parsed, its sign dropped and formatted with two decimals into the
     * money string, so "-12.5" shows as 12.5 at two decimals; a non-numeric string throws before
     * the distance line, but setStaticMapElements sets the distance again afterwards.
     */
    private void updateDeduction(@NonNull ViewHolderStaticMap viewHolder, @NonNull Trip trip) {
        try {
            viewHolder.tripDeduction.setText(
                    context.getString(R.string.money, TripHelper.convertToTwoDecimals(Math.abs(Float.parseFloat(trip.deduction))))
            );
            viewHolder.tripDistance.setText(UIHelper.getDistanceString(context, trip.miles));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the static card for the trip at position. Any exception ends the setup early and is
     * only logged and tracked. A deduction string that is not a number is handled by
     * updateDeduction and does not stop the setup.
     */
    private void setStaticMapElements(@NonNull final ViewHolderStaticMap viewHolder, final int position) {
        try {
            final Trip trip = arrayTrips.get(position);
            updateDeduction(viewHolder, trip);
            viewHolder.startHour.setText(TimeHelper.dateTo12TimeFormat(trip.startedAt));
            viewHolder.endHour.setText(TimeHelper.dateTo12TimeFormat(trip.endedAt));
            // Null or empty addresses become empty text, so a recycled card does not keep the
            // previous trip's address.
            SpannableString start = new SpannableString(TextUtils.isEmpty(trip.from) ? "" : trip.from);
            viewHolder.startAddress.setText(start);
            SpannableString end = new SpannableString(TextUtils.isEmpty(trip.to) ? "" : trip.to);
            viewHolder.endAddress.setText(end);
            viewHolder.tripDistance.setText(UIHelper.getDistanceString(context, trip.miles));
            viewHolder.month.setText(TimeHelper.getMonth(trip.dateFormatted));
            viewHolder.day.setText(TimeHelper.getDay(trip.dateFormatted));

            // The image is loaded only for a non-blank URL, after the helper is given the image
            // view's current size.
            if (trip.mapboxUrl != null && !trip.mapboxUrl.trim().isEmpty()) {
                MapboxHelper.updateMapBoxSizeIfNeeded(viewHolder.tripMap.getWidth(), viewHolder.tripMap.getHeight());
                Picasso.with(context).load(trip.mapboxUrl).fit().centerCrop().into(viewHolder.tripMap);
            }
            // A saved start place replaces the raw address set above with its name in bold italic,
            // because setText is called again.
            if (trip.startPlace != null) {
                SpannableString startPlace = new SpannableString(TextUtils.isEmpty(trip.startPlace.getName()) ? "" : trip.startPlace.getName());
                startPlace.setSpan(new StyleSpan(Typeface.BOLD), 0, startPlace.length(), 0);
                startPlace.setSpan(new StyleSpan(Typeface.ITALIC), 0, startPlace.length(), 0);
                viewHolder.startAddress.setText(startPlace);
            }

            // Checkboxes show only while the merge container is visible and the selection type is
            // not Filter; both are static state on TripsFragment.
            viewHolder.checkboxContainer.setVisibility(TripsFragment.isMergeContainerVisible && TripsFragment.multipleSelectionType != TripsFragment.MultipleSelectionType.Filter ? View.VISIBLE : View.GONE);
            viewHolder.checkboxContainer.setClickable(true);
            // The whole container toggles the checkbox, which is itself not clickable, stores the
            // result on the trip, and recounts selected trips across the full list, skipping null
            // entries, for the fragment's counter.
            viewHolder.checkboxContainer.setOnClickListener(v -> {

                viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                trip.isSelected = viewHolder.checkBox.isChecked();

                int count = 0;
                for (Trip timeToBeMergedTrip : arrayTrips)
                    if (timeToBeMergedTrip != null && timeToBeMergedTrip.isSelected) count++;

                fragment.updateCounter(count);

            });

            // Only parent trips offer unmerging.
            viewHolder.unmerge.setVisibility(trip.parentTrip ? View.VISIBLE : View.GONE);
            // Restored from the trip so a recycled card shows this trip's selection.
            viewHolder.checkBox.setChecked(trip.isSelected);
            viewHolder.checkBox.setClickable(false);

            if (trip.endPlace != null) {
                SpannableString endPlace = new SpannableString(TextUtils.isEmpty(trip.endPlace.getName()) ? "" : trip.endPlace.getName());
                endPlace.setSpan(new StyleSpan(Typeface.BOLD), 0, endPlace.length(), 0);
                endPlace.setSpan(new StyleSpan(Typeface.ITALIC), 0, endPlace.length(), 0);
                viewHolder.endAddress.setText(endPlace);
            }

            viewHolder.startAddress.setClickable(true);
            // With no saved start place the user is asked to name the place at the start
            // coordinate; otherwise the rename dialog gets the current place and raw address; the
            // dismiss listeners do nothing.
            viewHolder.startAddress.setOnClickListener(v -> {
                if (trip.startPlace == null) {
                    FavoritePlacesDialog.showNameThisPlaceDialog(context, trip.startedAtCoordinate, viewHolder.startAddress, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                } else {
                    FavoritePlacesDialog.showRenameDialog(context, trip.startedAtCoordinate, viewHolder.startAddress, trip.startPlace, trip.from, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            });
            viewHolder.endAddress.setClickable(true);
            // Same choice as for the start address, using the end coordinate, end place and raw
            // destination.
            viewHolder.endAddress.setOnClickListener(v -> {
                if (trip.endPlace == null) {
                    FavoritePlacesDialog.showNameThisPlaceDialog(context, trip.endedAtCoordinate, viewHolder.endAddress, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                } else {
                    FavoritePlacesDialog.showRenameDialog(context, trip.endedAtCoordinate, viewHolder.endAddress,
                            trip.endPlace, trip.to, new DialogInterface.OnDismissListener() {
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

    /**
     * Runs on every bind because holders are recycled across trips; setOn listeners replace
     * earlier ones, while the swipe listener and note watcher accumulate and so are guarded. It
     * resets the card to the map tab, then fills the content and registers the row with the swipe
     * manager, in that order.
     */
    private void setStaticMapListeners(final ViewHolderStaticMap viewHolderStaticMap, final int position) {

        // Long presses are consumed and nothing else is done with them.
        viewHolderStaticMap.swipeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // isOpen is reset so a recycled holder starts as closed.
        viewHolderStaticMap.position = position;
        viewHolderStaticMap.isOpen = false;
        viewHolderStaticMap.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // The listener reads state from the holder rather than from this bind's position, so it
        // stays valid across later rebinds.
        if (swipeListenerHolders.add(viewHolderStaticMap))
        viewHolderStaticMap.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                // onSwipeLeft fires only on the change from closed to open; it closes the layout,
                // and onClose then clears the flag for the next swipe.
                if (!viewHolderStaticMap.isOpen)
                    onSwipeLeft(viewHolderStaticMap);
                viewHolderStaticMap.isOpen = true;
            }

            @Override
            public void onClose(SwipeLayout layout) {
                viewHolderStaticMap.isOpen = false;
            }

        });

        // The listeners below capture this trip, which is why they are set again on every bind.
        final Trip trip = arrayTrips.get(position);

        // A confirmed delete is passed to TripHelper.deleteTrip with false; the list itself is not
        // changed here.
        viewHolderStaticMap.delete.setOnClickListener(v -> new AlertDialog.Builder(v.getContext()).setMessage(R.string.dialog_trip_delete_confirm).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TripHelper.deleteTrip(NewTripCardsAdapter.this.context, trip, false);
            }
        }).setNegativeButton(android.R.string.cancel, null).show());
        // On a successful unmerge, the response body's trips take the parent's place at its old
        // index through replace(Trip, List); unsuccessful responses are ignored and errors are
        // only printed.
        viewHolderStaticMap.unmerge.setOnClickListener(v -> new android.support.v7.app.AlertDialog.Builder(v.getContext()).setMessage("Are you sure you want to unmerge this trip?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RemoteApi.getInstance().unmergeTrips(trip.tokenId, response -> {
                    if (response.isSuccessful()) {
                        CloudEventManager.getInstance().track("Batch Unmerged");
                        NewTripCardsAdapter.this.replace(trip, response.body());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
            }
        }).setNegativeButton(android.R.string.cancel, null).show());

        // Shows the vehicles grid in place of the note and map; the grid adapter is created only
        // when a user is loaded.
        viewHolderStaticMap.vehicleImage.setOnClickListener(v -> {
            viewHolderStaticMap.noteContainer.setVisibility(View.GONE);
            viewHolderStaticMap.vehiclesContainer.setVisibility(View.VISIBLE);
            viewHolderStaticMap.tripMap.setVisibility(View.GONE);
            viewHolderStaticMap.tripMapContainer.setVisibility(View.GONE);
            viewHolderStaticMap.map.setSelected(false);
            viewHolderStaticMap.noteImage.setSelected(false);
            viewHolderStaticMap.vehicleImage.setSelected(true);
            User user = InstanceData.getUser();
            if (user != null)
                viewHolderStaticMap.vehicles.setAdapter(new VehiclesGridAdapter(context, trip));
        });

        // Loads the trip's notes into the field and focuses it, which makes the focus listener
        // post KeyboardAppearedEvent.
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

        // Every bind starts on the map tab: note and vehicles are hidden here and the map is shown
        // below.
        viewHolderStaticMap.noteContainer.setVisibility(View.GONE);
        viewHolderStaticMap.vehiclesContainer.setVisibility(View.GONE);

        // Detaching the old watcher before setText matters: otherwise restoring this trip's note
        // would fire the previous trip's watcher and upload the previous trip with this text; the
        // new watcher is attached only after setText, so that call sends nothing.
        TextWatcher oldNoteWatcher = noteWatchers.remove(viewHolderStaticMap);
        if (oldNoteWatcher != null) viewHolderStaticMap.note.removeTextChangedListener(oldNoteWatcher);
        viewHolderStaticMap.note.setText((trip != null && !TextUtils.isEmpty(trip.notes)) ? trip.notes : "");
        // Enter key-down hides the keyboard and is consumed, so the field does not handle it
        // further.
        viewHolderStaticMap.note.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideKeyboard(viewHolderStaticMap);
                    return true;
                }
                return false;
            }
        });

        // Focus changes are turned into keyboard events on the main bus.
        viewHolderStaticMap.note.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                GalsatixApplication.getMainBus().post(new KeyboardDisappearedEvent());
            } else {
                GalsatixApplication.getMainBus().post(new KeyboardAppearedEvent());
            }
        });

        TextWatcher noteWatcher = new TextWatcher() {

            String beforeChange = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Keeps the text as it was before the edit, for the empty check below.
                beforeChange = viewHolderStaticMap.note.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // An update is skipped only when the text was empty both before and after;
                // clearing "abc" to "" still uploads. Every qualifying change sends updateTrip,
                // and its result is ignored.
                if (!TextUtils.isEmpty(s.toString()) || !TextUtils.isEmpty(beforeChange)) {
                    String tripId = trip.tokenId;
                    trip.notes = viewHolderStaticMap.note.getText().toString();
                    RemoteApi.getInstance().updateTrip(tripId, trip, response -> {

                    }, error -> {

                    });
                }
            }

        };
        // Stored so the next bind of this holder can detach it.
        noteWatchers.put(viewHolderStaticMap, noteWatcher);
        viewHolderStaticMap.note.addTextChangedListener(noteWatcher);

        viewHolderStaticMap.tripMap.setVisibility(View.VISIBLE);
        viewHolderStaticMap.tripMapContainer.setVisibility(View.VISIBLE);
        viewHolderStaticMap.map.setSelected(true);
        viewHolderStaticMap.noteImage.setSelected(false);
        viewHolderStaticMap.vehicleImage.setSelected(false);

        viewHolderStaticMap.map.setOnClickListener(v -> {
            viewHolderStaticMap.noteContainer.setVisibility(View.GONE);
            viewHolderStaticMap.vehiclesContainer.setVisibility(View.GONE);
            // This setText runs with the watcher attached, so it triggers afterTextChanged and an
            // upload whenever the note is not empty.
            viewHolderStaticMap.note.setText((trip != null && !TextUtils.isEmpty(trip.notes)) ? trip.notes : "");
            viewHolderStaticMap.tripMap.setVisibility(View.VISIBLE);
            viewHolderStaticMap.tripMapContainer.setVisibility(View.VISIBLE);
            viewHolderStaticMap.map.setSelected(true);
            viewHolderStaticMap.noteImage.setSelected(false);
            viewHolderStaticMap.vehicleImage.setSelected(false);
        });
        viewHolderStaticMap.tripMap.setClickable(false);
        viewHolderStaticMap.newCardContainer.setClickable(true);
        viewHolderStaticMap.newCardContainer.setOnClickListener(v -> {
            try {
                // Any adapter position below the size passes here, including -1; the check after
                // the delay rejects negative positions.
                if (arrayTrips.size() > 0 && viewHolderStaticMap.getAdapterPosition() < arrayTrips.size()) {
                    // The card is disabled for 200 ms so that repeated taps in that window start
                    // only one map screen.
                    viewHolderStaticMap.newCardContainer.setClickable(false);
                    Maybe.empty().delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
                        viewHolderStaticMap.newCardContainer.setClickable(true);
                        // The list may have changed during the delay, so the holder's current
                        // adapter position is checked against the current size again. The trip is
                        // then read fresh by that position.
                        int currentPosition = viewHolderStaticMap.getAdapterPosition();
                        if (currentPosition >= 0 && currentPosition < arrayTrips.size()) {
                            Trip myTrip = arrayTrips.get(currentPosition);
                            Intent intent = new Intent(context, MapsActivity.class);
                            if (myTrip != null && myTrip.locations != null)
                                intent.putStringArrayListExtra("com.galsatix.EXTRA_TRIP", new ArrayList<>(myTrip.locations));
                            context.startActivity(intent);
                        }
                    }).subscribe();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        setStaticMapElements(viewHolderStaticMap, position);
        // Done last so the swipe manager can restore this position's open or closed state on the
        // freshly bound row.
        itemRecyclerManger.bindView(viewHolderStaticMap.itemView, position);
    }

    /**
     * Keeps the old miles in originalMiles, parses each "lat,lng" string, skipping those with
     * fewer than two comma parts, and sums the straight-line distances between consecutive points;
     * a non-numeric part throws NumberFormatException out of this method. Three points make two
     * segments; fewer than two points give 0 miles.
     */
    private void recalculateTheRoute(final Trip trip, @NonNull ViewHolderStaticMap viewHolder, int position) {
        trip.originalMiles = trip.miles;
        ArrayList<LatLng> latLngArrayList = new ArrayList<>();
        for (String locationString : trip.locations) {
            String[] latLngString = locationString.split(",");
            if (latLngString.length >= 2) {
                LatLng latLng = new LatLng(Double.parseDouble(latLngString[0]), Double.parseDouble(latLngString[1]));
                latLngArrayList.add(latLng);
            }
        }
        float sumDistance = 0f;
        for (int i = 0; i < latLngArrayList.size() - 1; i++) {
            LatLng startPoint = latLngArrayList.get(i);
            LatLng endPoint = latLngArrayList.get(i + 1);

            Location startLocation = new Location("");
            startLocation.setLatitude(startPoint.latitude);
            startLocation.setLongitude(startPoint.longitude);

            Location endLocation = new Location("");
            endLocation.setLatitude(endPoint.latitude);
            endLocation.setLongitude(endPoint.longitude);

            float meters = startLocation.distanceTo(endLocation);
            sumDistance += meters;
        }
        // meters to miles
        float miles = sumDistance * 0.0006213712F;
        trip.miles = miles;
        // Saved through TripHelper first, then the deduction and distance text are refreshed from
        // the new miles.
        TripHelper.updateTrip(trip);
        updateDeduction(viewHolder, trip);
        try {
            YoYo.with(Techniques.Shake)
                    .duration(1000)
                    .delay(100)
                    .playOn(viewHolder.newCardContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A NullPointerException, such as from a missing input service, is logged and tracked instead
     * of being thrown.
     */
    private void hideKeyboard(@NonNull ViewHolderStaticMap viewHolder) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewHolder.note.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipe;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the two branches of onCreateViewHolder: null gives 0, and anything else gives 1.
        if (arrayTrips.get(position) == null) return 0;
        else return 1;
    }

    @Override
    public int getItemCount() {
        return arrayTrips.size();
    }


    /**
     * An empty list, or a null last entry, throws inside the try, and the empty string is
     * returned.
     */
    public String getLastToken() {
        String lastItemToken = "";
        try {
            Trip trip = arrayTrips.get(arrayTrips.size() - 1);
            lastItemToken = trip.tokenId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lastItemToken;
    }

    /**
     * A null is added at the front only when the list has none; nothing is notified here, which
     * addAll does afterwards.
     */
    public void addLiveCardToArray() {
        boolean contains = false;

        for (Trip trip : arrayTrips) {
            if (trip == null) {
                contains = true;
                break;
            }
        }

        if (!contains) arrayTrips.add(0, null);
        if (fragment != null) fragment.scrollToTop();
    }

    public void removeLiveCardFromArray() {
        // ArrayList.remove(null) drops the first null entry if there is one, and the removal is
        // reported at index 0, where addLiveCardToArray puts it.
        arrayTrips.remove(null);
        notifyItemRemoved(0);
    }

    public void addNewPostedTrip(@NonNull Trip trip) {
        // A new trip goes just below the live card when one exists, otherwise to the top; the
        // caller has to notify.
        int newTripPosition = (arrayTrips.contains(null))?1:0; //Checks the LiveTripCard is on pos 0
        arrayTrips.add(newTripPosition, trip);
    }

    public ViewHolderLiveMap getViewHolderLiveMap() {
        return viewHolderLiveMap;
    }

    /**
     * Matches on tokenId, skipping null entries, and replaces and notifies only the first match.
     */
    public void updateTripInList(@NonNull Trip newTrip) {
        for (Trip trip : arrayTrips) {
            if (trip != null && trip.tokenId.equals(newTrip.tokenId)) {
                int position = arrayTrips.indexOf(trip);
                arrayTrips.set(position, newTrip);
                notifyItemChanged(position);
                break;
            }
        }
    }

    /**
     * Removes the row recorded by the last swipe, then resets the marker; an index no longer valid
     * for the list throws and is printed.
     */
    public void notifyLastItemRemoved() {
        try {
            if (lastSwipedPosition != -1) {
                arrayTrips.remove(lastSwipedPosition);
                notifyItemRemoved(lastSwipedPosition);
                lastSwipedPosition = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the swiped position and clamps one past the end to the last index; a -1 position
     * makes get throw, which is caught and tracked. The SwipeLeftEvent carries the trip, and
     * closing the layout fires onClose, which clears isOpen.
     */
    public void onSwipeLeft(@NonNull ViewHolderStaticMap viewHolder) {
        try {
            UserPreferences.getInstance(context).setUserSwippedTrip(true);

            int adapterPosition = viewHolder.getAdapterPosition();
            lastSwipedPosition = adapterPosition;

            if (adapterPosition >= arrayTrips.size()) {
                adapterPosition = arrayTrips.size() - 1;
                lastSwipedPosition = adapterPosition;
            }

            GalsatixApplication.getMainBus().post(new SwipeLeftEvent(arrayTrips.get(adapterPosition)));
            viewHolder.swipeLayout.close();
            lastViewHolderStaticMap = viewHolder;
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }


    /**
     * The SwipeRightEvent is posted before the try, so an invalid position throws out of this
     * method. With zero or one income source the row is removed at once and the fragment's dates
     * refreshed; otherwise the position waits for notifyLastItemRemoved.
     */
    public void onSwipeRight(@NonNull RecyclerView.ViewHolder viewHolder) {

        UserPreferences.getInstance(context).setUserSwippedTrip(true);

        int position = viewHolder.getAdapterPosition();
        GalsatixApplication.getMainBus().post(new SwipeRightEvent(arrayTrips.get(position)));
        try {

            notifyItemChanged(viewHolder.getAdapterPosition());
            User user = InstanceData.getUser();
            if (user != null && user.incomeSources != null && (user.incomeSources.size() == 0 || user.incomeSources.size() == 1)) {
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

    public void removeTripFromArray(@NonNull String tripToken) {

        int position = -1;

        // Null live-card entries are skipped; only the first trip with the token is removed, and a
        // notification is sent only if one was found.
        for (int i = 0; i < arrayTrips.size(); i++) {
            Trip trip = arrayTrips.get(i);
            if (trip == null) {
                continue;
            } else if (trip.tokenId.equals(tripToken)) {
                arrayTrips.remove(i);
                position = i;
                break;
            }
        }

        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    /**
     * Reports whether a live card was present, so the caller can pass it to addAll after
     * reloading; e.g. [null, A] returns true, and addAll([B], true) then yields [null, B].
     */
    public boolean clear() {
        boolean recordingTrip = arrayTrips.contains(null);

        arrayTrips.clear();
        notifyDataSetChanged();
        return recordingTrip;
    }

    /**
     * The trips are appended, a null is put at the front if needed, and a single full refresh
     * follows.
     */
    public void addAll(List<Trip> trips, boolean recordingTrip) {
        arrayTrips.addAll(trips);
        if (recordingTrip) addLiveCardToArray();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return arrayTrips.isEmpty();
    }

    /**
     * Returns the adapter's own list, so changes made through it are not notified.
     */
    public List<Trip> getTrips() {
        return arrayTrips;
    }

    public void startTripManually() {
        if (viewHolderLiveMap != null) viewHolderLiveMap.manualStartTrip();
    }

    /**
     * Matches by tokenId and returns -1 for a null trip, an empty token or no match; null entries
     * and entries with null tokens are skipped.
     */
    public int positionOf(@Nullable Trip trip) {
        int position = -1;
        if (trip != null && !TextUtils.isEmpty(trip.tokenId)) {
            for (Trip item : arrayTrips) {
                if (item != null && item.tokenId != null && item.tokenId.equals(trip.tokenId)) {
                    position = arrayTrips.indexOf(item);
                    break;
                }
            }
        }
        return position;
    }
}
