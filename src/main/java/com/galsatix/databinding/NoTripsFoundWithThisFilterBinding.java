/*
 * Binds the no_trips_found_with_this_filter layout, whose root is a CardView. bind requires two
 * children, clearFilterButton and textView2, and fails naming whichever is missing first. The root
 * is stored both as rootView and as noTripsFoundCardView, so those two fields refer to the same
 * view.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class NoTripsFoundWithThisFilterBinding implements ViewBinding {
    public final Button clearFilterButton;
    /**
     * Set from the root in bind, so this is the same CardView that getRoot returns.
     */
    public final CardView noTripsFoundCardView;
    private final CardView rootView;
    public final TextView textView2;

    private NoTripsFoundWithThisFilterBinding(CardView rootView, Button clearFilterButton, CardView noTripsFoundCardView, TextView textView2) {
        this.rootView = rootView;
        this.clearFilterButton = clearFilterButton;
        this.noTripsFoundCardView = noTripsFoundCardView;
        this.textView2 = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    public static NoTripsFoundWithThisFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is attached afterwards with addView only when asked, so attachToParent true needs a
     * non-null parent.
     */
    public static NoTripsFoundWithThisFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.no_trips_found_with_this_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NoTripsFoundWithThisFilterBinding bind(View rootView) {
        // id starts at clearFilterButton, so if that lookup fails the error names it and textView2
        // is never searched.
        int id = R.id.clearFilterButton;
        Button clearFilterButton = (Button) ViewBindings.findChildViewById(rootView, R.id.clearFilterButton);
        if (clearFilterButton != null) {
            // The cast runs before textView2 is looked up, so a root that is not a CardView throws
            // ClassCastException even when textView2 is also missing.
            CardView cardView = (CardView) rootView;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView2);
            if (textView2 != null) {
                return new NoTripsFoundWithThisFilterBinding(cardView, clearFilterButton, cardView, textView2);
            }
            // id is switched only after the textView2 lookup comes back null. For example, with
            // the button present and textView2 absent, the message names textView2.
            id = R.id.textView2;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
