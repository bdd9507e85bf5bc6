/*
 * Binds the loading_button layout. inflate creates the tree from the resource and hands its root
 * to bind. bind finds a Button, a ProgressBar and the tv_button TextView under that root and
 * stores all of them with the root. The returned object is the only handle callers need to show or
 * change these three children.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class LoadingButtonBinding implements ViewBinding {
    public final Button button;
    public final ProgressBar progressBar;
    private final FrameLayout rootView;
    public final TextView tvButton;

    private LoadingButtonBinding(FrameLayout rootView, Button button, ProgressBar progressBar, TextView tvButton) {
        this.rootView = rootView;
        this.button = button;
        this.progressBar = progressBar;
        this.tvButton = tvButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static LoadingButtonBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only for layout parameters and is attached afterwards
     * when asked. A true attachToParent with a null parent therefore throws at addView.
     */
    public static LoadingButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.loading_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadingButtonBinding bind(View rootView) {
        // Lookups run in the order button, progressBar, tv_button, and id is advanced before each
        // one. If button exists but progressBar does not, id is R.id.progressBar when control
        // reaches the error, and tv_button is never searched.
        int id = R.id.button;
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.button);
        if (button != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
            if (progressBar != null) {
                id = R.id.tv_button;
                TextView tvButton = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_button);
                if (tvButton != null) {
                    // A root that is not a FrameLayout makes this cast throw.
                    return new LoadingButtonBinding((FrameLayout) rootView, button, progressBar, tvButton);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
