/*
 * Looks up every view of a ViewHolderStaticMap in its row by resource id, assigns it to the
 * holder's field, and later clears those fields on unbind. ButterKnife.bind locates this class by
 * the holder's name with _ViewBinding appended and calls its constructor, marked for the UI
 * thread. Each lookup is required, so a missing id or a view that is not of the requested class
 * throws at bind time with the quoted field name in the message. That happens before the holder's
 * constructor goes on to configure its listeners. The binding holds its holder until unbind, which
 * may be called only once.
 */
package com.galsatix.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.galsatix.R;

public class ViewHolderStaticMap_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings were already cleared.
     */
    private ViewHolderStaticMap target;

    @UiThread
    public ViewHolderStaticMap_ViewBinding(ViewHolderStaticMap target, View source) {
        this.target = target;

        // Containers and other plain Views are fetched without a cast; only fields of a narrower
        // type use the typed lookup.
        target.newCardContainer = Utils.findRequiredView(source, R.id.new_card_container, "field 'newCardContainer'");
        target.tripMapContainer = Utils.findRequiredView(source, R.id.iv_trip_map_container, "field 'tripMapContainer'");
        target.tripMap = Utils.findRequiredViewAsType(source, R.id.iv_trip_map, "field 'tripMap'", ImageView.class);
        target.startAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'startAddress'", TextView.class);
        target.endAddress = Utils.findRequiredViewAsType(source, R.id.tv_end_address, "field 'endAddress'", TextView.class);
        target.startHour = Utils.findRequiredViewAsType(source, R.id.tv_start_hour, "field 'startHour'", TextView.class);
        target.endHour = Utils.findRequiredViewAsType(source, R.id.tv_end_hour, "field 'endHour'", TextView.class);
        target.tripDistance = Utils.findRequiredViewAsType(source, R.id.cv_tv_trip_distance, "field 'tripDistance'", TextView.class);
        target.milesKilometers = Utils.findRequiredViewAsType(source, R.id.cv_tv_miles_kilometers, "field 'milesKilometers'", TextView.class);
        target.tripDeduction = Utils.findRequiredViewAsType(source, R.id.cv_tv_trip_deduction, "field 'tripDeduction'", TextView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'delete'", ImageView.class);
        target.unmerge = Utils.findRequiredViewAsType(source, R.id.unmerge, "field 'unmerge'", ImageView.class);
        target.map = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'map'", ImageView.class);
        target.noteImage = Utils.findRequiredViewAsType(source, R.id.iv_note, "field 'noteImage'", ImageView.class);
        target.vehicleImage = Utils.findRequiredViewAsType(source, R.id.iv_vehicle, "field 'vehicleImage'", ImageView.class);
        target.note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'note'", EditText.class);
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeLayout'", SwipeLayout.class);
        target.month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'month'", TextView.class);
        target.day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'day'", TextView.class);
        target.noteContainer = Utils.findRequiredView(source, R.id.note_container, "field 'noteContainer'");
        target.vehiclesContainer = Utils.findRequiredView(source, R.id.vehicles_container, "field 'vehiclesContainer'");
        // The vehicles list is bound here; the holder's constructor sets its layout manager
        // afterwards.
        target.vehicles = Utils.findRequiredViewAsType(source, R.id.vehicles, "field 'vehicles'", RecyclerView.class);
        target.buttons = Utils.findRequiredView(source, R.id.buttons, "field 'buttons'");
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.checkboxContainer = Utils.findRequiredView(source, R.id.checkbox_container, "field 'checkboxContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHolderStaticMap target = this.target;
        // Calling unbind twice is an error rather than a no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so this binding stops referencing the holder, while the local variable
        // still reaches it for the field resets below.
        this.target = null;

        // Each bound field is reset to null so the holder no longer references views from the row
        // it was bound to; reading them afterwards yields null.
        target.newCardContainer = null;
        target.tripMapContainer = null;
        target.tripMap = null;
        target.startAddress = null;
        target.endAddress = null;
        target.startHour = null;
        target.endHour = null;
        target.tripDistance = null;
        target.milesKilometers = null;
        target.tripDeduction = null;
        target.delete = null;
        target.unmerge = null;
        target.map = null;
        target.noteImage = null;
        target.vehicleImage = null;
        target.note = null;
        target.swipeLayout = null;
        target.month = null;
        target.day = null;
        target.noteContainer = null;
        target.vehiclesContainer = null;
        target.vehicles = null;
        target.buttons = null;
        target.checkBox = null;
        target.checkboxContainer = null;
    }
}
