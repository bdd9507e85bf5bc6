/*
 * Binds the nav_header_galsatix layout, whose root is a LinearLayout. bind stores that root twice,
 * as rootView and as navHeaderView, so the public field and getRoot return the same view and no
 * child lookup is made.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galsatix.R;

public final class NavHeaderGalsatixBinding implements ViewBinding {
    /**
     * Holds the root itself, the same LinearLayout that getRoot returns.
     */
    public final LinearLayout navHeaderView;
    private final LinearLayout rootView;

    private NavHeaderGalsatixBinding(LinearLayout rootView, LinearLayout navHeaderView) {
        this.rootView = rootView;
        this.navHeaderView = navHeaderView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NavHeaderGalsatixBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to parent only through addView when requested, so attachToParent true
     * requires a parent.
     */
    public static NavHeaderGalsatixBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.nav_header_galsatix, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NavHeaderGalsatixBinding bind(View rootView) {
        // This explicit null check is the only guard on the view. A root of another type fails at
        // the LinearLayout cast that follows.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        LinearLayout linearLayout = (LinearLayout) rootView;
        return new NavHeaderGalsatixBinding(linearLayout, linearLayout);
    }
}
