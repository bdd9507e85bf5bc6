/*
 * Binds the menu_selector layout, whose whole content is one ImageView, so the binding stores just
 * that root and performs no child lookups.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.galsatix.R;

public final class MenuSelectorBinding implements ViewBinding {
    private final ImageView rootView;

    private MenuSelectorBinding(ImageView rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ImageView getRoot() {
        return this.rootView;
    }

    public static MenuSelectorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches directly. When attachToParent is true the root is added with
     * addView, which requires a non-null parent.
     */
    public static MenuSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuSelectorBinding bind(View rootView) {
        // A null view is rejected here because nothing else touches it before the cast. A root
        // that is not an ImageView throws ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new MenuSelectorBinding((ImageView) rootView);
    }
}
