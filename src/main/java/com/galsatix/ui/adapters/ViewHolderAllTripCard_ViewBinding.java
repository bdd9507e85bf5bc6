/*
 * Fills every view field of a ViewHolderAllTripCard from its row by resource id and clears them
 * again on unbind. ButterKnife.bind finds this class by the holder's class name plus _ViewBinding
 * and calls the constructor, which is marked for the UI thread. Each lookup is required: a missing
 * id or a view of the wrong type makes it throw, naming the field from the quoted description.
 * unbind may run only once per binding.
 */
package com.galsatix.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.galsatix.R;

public class ViewHolderAllTripCard_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so the same holder's fields can be nulled; null afterwards marks the
     * binding as cleared.
     */
    private ViewHolderAllTripCard target;

    @UiThread
    public ViewHolderAllTripCard_ViewBinding(ViewHolderAllTripCard target, View source) {
        this.target = target;

        // The quoted description appears only in the error text when the id is absent or the cast
        // fails.
        target.cardView = Utils.findRequiredViewAsType(source, R.id.cv_container, "field 'cardView'", CardView.class);
        target.purpose = Utils.findRequiredViewAsType(source, R.id.tv_purpose, "field 'purpose'", TextView.class);
        target.miles = Utils.findRequiredViewAsType(source, R.id.tv_miles, "field 'miles'", TextView.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'startTime'", TextView.class);
        target.startAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'startAddress'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'endTime'", TextView.class);
        target.endAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'endAddress'", TextView.class);
        target.deduction = Utils.findRequiredViewAsType(source, R.id.tv_deduction, "field 'deduction'", TextView.class);
        target.favTrip = Utils.findRequiredViewAsType(source, R.id.fav_trip, "field 'favTrip'", ImageView.class);
        target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", ImageView.class);
        target.purposeImage = Utils.findRequiredViewAsType(source, R.id.iv_purpose, "field 'purposeImage'", ImageView.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        // checkboxContainer is a plain View, so it is fetched without a type check.
        target.checkboxContainer = Utils.findRequiredView(source, R.id.checkbox_container, "field 'checkboxContainer'");
        target.unmerge = Utils.findRequiredViewAsType(source, R.id.unmerge, "field 'unmerge'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHolderAllTripCard target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer points
        // at the holder.
        this.target = null;

        // Nulling each field releases the views, so a holder that stays reachable does not keep
        // the row's view tree alive.
        target.cardView = null;
        target.purpose = null;
        target.miles = null;
        target.startTime = null;
        target.startAddress = null;
        target.endTime = null;
        target.endAddress = null;
        target.deduction = null;
        target.favTrip = null;
        target.note = null;
        target.purposeImage = null;
        target.swipeLayout = null;
        target.checkBox = null;
        target.checkboxContainer = null;
        target.unmerge = null;
    }
}
