/*
 * Holds the views of a trip card with a map image, addresses, hours, distance, deduction, note and
 * vehicles, and prepares them once when the holder is created. ButterKnife.bind fills the fields
 * first. The constructor then consumes long presses on the swipe layout, lays out the vehicle
 * list, and makes the buttons area absorb taps. Finally it sets the merge checkbox's visibility
 * and drawable.
 */
package com.galsatix.ui.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.galsatix.R;
import com.galsatix.ui.fragments.TripsFragment;

class ViewHolderStaticMap extends RecyclerView.ViewHolder {

    @BindView(R.id.new_card_container)
    View newCardContainer;
    @BindView(R.id.iv_trip_map_container)
    View tripMapContainer;
    @BindView(R.id.iv_trip_map)
    ImageView tripMap;
    @BindView(R.id.tv_start_address)
    TextView startAddress;
    @BindView(R.id.tv_end_address)
    TextView endAddress;
    @BindView(R.id.tv_start_hour)
    TextView startHour;
    @BindView(R.id.tv_end_hour)
    TextView endHour;
    @BindView(R.id.cv_tv_trip_distance)
    TextView tripDistance;
    @BindView(R.id.cv_tv_miles_kilometers)
    TextView milesKilometers;
    @BindView(R.id.cv_tv_trip_deduction)
    TextView tripDeduction;
    @BindView(R.id.iv_delete)
    ImageView delete;
    @BindView(R.id.iv_map)
    ImageView map;
    @BindView(R.id.iv_note)
    ImageView noteImage;
    @BindView(R.id.iv_vehicle)
    ImageView vehicleImage;
    @BindView(R.id.et_note)
    EditText note;

    @BindView(R.id.swipe)
    SwipeLayout swipeLayout;
    @BindView(R.id.tv_month)
    TextView month;
    @BindView(R.id.tv_day)
    TextView day;

    @BindView(R.id.unmerge)
    ImageView unmerge;

    @BindView(R.id.note_container)
    View noteContainer;
    @BindView(R.id.vehicles_container)
    View vehiclesContainer;
    @BindView(R.id.vehicles)
    RecyclerView vehicles;

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    @BindView(R.id.buttons)
    View buttons;

    @BindView(R.id.checkbox_container)
    View checkboxContainer;

    /**
     * Start at 0 and false; nothing in this class changes them.
     */
    int position;
    boolean isOpen;

    ViewHolderStaticMap(View view){
        super(view);
        // Binding comes first; every field used below is null until it runs.
        ButterKnife.bind(this, view);
        // Consume long clicks on the swipe layout
        swipeLayout.setOnLongClickListener(new View.OnLongClickListener(){

            @Override
            public boolean onLongClick(View v) {
                // Returning true marks long presses as handled.
                return true;
            }
        });

        // A horizontal grid with span count 2 lays vehicles out in two rows that scroll sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 2, GridLayoutManager.HORIZONTAL, false);
        // Declares that the list's own size does not depend on its contents, so adapter changes
        // need not relayout the parent.
        vehicles.setHasFixedSize(true);
        vehicles.setLayoutManager(gridLayoutManager);
        // An empty listener still makes the area clickable, so taps inside it are consumed there
        // instead of reaching the card beneath.
        buttons.setOnClickListener((v) -> {});

        // Reads TripsFragment's static flags once: visible only with the merge container showing
        // and a selection type other than Filter.
        checkboxContainer.setVisibility(
                TripsFragment.isMergeContainerVisible && TripsFragment.multipleSelectionType != TripsFragment.MultipleSelectionType.Filter ?
                        View.VISIBLE : View.GONE);

        try {
            // If the custom checkbox drawable cannot be loaded or set, the exception is printed
            // and the default button stays.
            Drawable drawableCheck = ContextCompat.getDrawable(view.getContext(), R.drawable.custom_checkbox);
            checkBox.setButtonDrawable(drawableCheck);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
