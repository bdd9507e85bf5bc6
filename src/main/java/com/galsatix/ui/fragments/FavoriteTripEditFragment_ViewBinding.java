/*
 * Wires FavoriteTripEditFragment to its inflated layout. The constructor looks up each required
 * view by ID, writes it into the fragment's package-private fields, and attaches debounced click
 * listeners to the from and to views that call onFromClicked and onToClicked. unbind reverses all
 * of it.
 */
package com.galsatix.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class FavoriteTripEditFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which marks the bindings as cleared.
     */
    private FavoriteTripEditFragment target;

    /**
     * Kept so unbind can detach the click listeners it attached.
     */
    private View fromView;
    private View toView;

    @UiThread
    public FavoriteTripEditFragment_ViewBinding(final FavoriteTripEditFragment target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has the wrong type, and the message names
        // the field it was meant for.
        target.titleFrom = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleFrom'", TextView.class);
        target.categoryFrom = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryFrom'", TextView.class);
        target.fromPlaceContainer = Utils.findRequiredView(source, R.id.from_place_container, "field 'fromPlaceContainer'");

        target.titleTo = Utils.findRequiredViewAsType(source, R.id.title_to, "field 'titleTo'", TextView.class);
        target.categoryTo = Utils.findRequiredViewAsType(source, R.id.category_to, "field 'categoryTo'", TextView.class);
        target.toPlaceContainer = Utils.findRequiredView(source, R.id.to_place_container, "field 'toPlaceContainer'");

        target.purpose = Utils.findRequiredViewAsType(source, R.id.purpose, "field 'purpose'", Spinner.class);
        target.purposeIcon = Utils.findRequiredViewAsType(source, R.id.purpose_icon, "field 'purposeIcon'", ImageView.class);
        target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);

        View view;

        view = Utils.findRequiredView(source, R.id.from, "method 'onFromClicked'");
        fromView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one tap posts one selection
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFromClicked();
            }
        });

        view = Utils.findRequiredView(source, R.id.to, "method 'onToClicked'");
        toView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onToClicked();
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        FavoriteTripEditFragment target = this.target;
        // Calling unbind a second time throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.titleFrom = null;
        target.categoryFrom = null;
        target.fromPlaceContainer = null;

        target.titleTo = null;
        target.categoryTo = null;
        target.toPlaceContainer = null;

        target.purpose = null;
        target.purposeIcon = null;
        target.notes = null;

        // Detaching the listeners lets the views stop holding a reference back to this binding
        // and, through it, to the fragment.
        fromView.setOnClickListener(null);
        fromView = null;
        toView.setOnClickListener(null);
        toView = null;


    }
}
