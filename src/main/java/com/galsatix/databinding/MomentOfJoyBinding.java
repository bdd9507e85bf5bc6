/*
 * Binds the moment_of_joy layout. bind looks up a single child, imageView2, and fails if it is
 * absent. The ConstraintLayout root is stored twice, once as rootView and once as
 * momentOfJoyCardView, so both fields refer to the same view.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class MomentOfJoyBinding implements ViewBinding {
    public final ImageView imageView2;
    /**
     * Not a separate child: bind passes the root view here, so this is the same object that
     * getRoot returns.
     */
    public final ConstraintLayout momentOfJoyCardView;
    private final ConstraintLayout rootView;

    private MomentOfJoyBinding(ConstraintLayout rootView, ImageView imageView2, ConstraintLayout momentOfJoyCardView) {
        this.rootView = rootView;
        this.imageView2 = imageView2;
        this.momentOfJoyCardView = momentOfJoyCardView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static MomentOfJoyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated unattached and added to parent only when attachToParent is true, in
     * which case parent must not be null.
     */
    public static MomentOfJoyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.moment_of_joy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MomentOfJoyBinding bind(View rootView) {
        // Because only one child is required, the missing ID is named directly instead of being
        // tracked in a variable as the multi-child bindings do.
        ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView2);
        if (imageView2 == null) {
            String missingId = rootView.getResources().getResourceName(R.id.imageView2);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast comes after the child check, so a missing imageView2 is reported before a
        // non-ConstraintLayout root would throw ClassCastException.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        return new MomentOfJoyBinding(constraintLayout, imageView2, constraintLayout);
    }
}
