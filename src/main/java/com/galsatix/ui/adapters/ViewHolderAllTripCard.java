/*
 * Holds the views of one trip card and sets up its swipe behavior and merge checkbox when created.
 * ButterKnife.bind fills the annotated fields from the row view. The constructor then consumes
 * long presses on the swipe layout and shows the hidden layer in LayDown mode. On each close, it
 * reattaches TripsFragment's item touch helper to that fragment's list. The checkbox column's
 * visibility is read from TripsFragment's static flags at construction only.
 */
package com.galsatix.ui.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.galsatix.R;
import com.galsatix.ui.fragments.TripsFragment;

public class ViewHolderAllTripCard extends RecyclerView.ViewHolder {

    @BindView(R.id.cv_container)
    CardView cardView;
    @BindView(R.id.tv_purpose)
    TextView purpose;
    @BindView(R.id.tv_miles)
    TextView miles;
    @BindView(R.id.tv_start_time)
    TextView startTime;
    @BindView(R.id.tv_start_address)
    TextView startAddress;
    @BindView(R.id.tv_end_time)
    TextView endTime;
    @BindView(R.id.tv_end_address)
    TextView endAddress;
    @BindView(R.id.tv_deduction)
    TextView deduction;
    @BindView(R.id.fav_trip)
    ImageView favTrip;
    @BindView(R.id.note)
    ImageView note;
    @BindView(R.id.iv_purpose)
    ImageView purposeImage;
    @BindView(R.id.swipe)
    SwipeLayout swipeLayout;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.checkbox_container)
    View checkboxContainer;
    @BindView(R.id.unmerge)
    ImageView unmerge;
    /**
     * Start at 0 and false; nothing in this class changes them.
     */
    int position;
    boolean isOpen;

    public ViewHolderAllTripCard(View view) {
        super(view);

        // Must run before the listener setup below, since swipeLayout and the other fields are
        // null until bound.
        ButterKnife.bind(this, view);

        // Consume long clicks on the swipe layout
        swipeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled.
                return true;
            }
        });


        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Guarded because the fragment instance can be null; when present, its item touch
                // helper is reattached to its recycler view every time this card closes.
                if (TripsFragment.getInstance() != null) {
                    TripsFragment.getInstance().itemTouchHelper.attachToRecyclerView(TripsFragment.getInstance().recyclerView);
                }
            }
        });


        // Shown only while the merge container is visible and the selection type is not Filter;
        // later flag changes do not reach holders already built.
        checkboxContainer.setVisibility(
                TripsFragment.isMergeContainerVisible &&
                        TripsFragment.multipleSelectionType != TripsFragment.MultipleSelectionType.Filter ? View.VISIBLE : View.GONE);

        try {
            // If the custom drawable cannot be loaded or set, the exception is printed and the
            // checkbox keeps its default button.
            Drawable drawableCheck = ContextCompat.getDrawable(view.getContext(), R.drawable.custom_checkbox);
            checkBox.setButtonDrawable(drawableCheck);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
