/*
 * Binds the new_custom_menu_item layout, keeping only its LinearLayout root. No child views are
 * looked up, so getRoot is the only access point.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.galsatix.R;

public final class NewCustomMenuItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    private NewCustomMenuItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NewCustomMenuItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates unattached so the parent only supplies layout parameters, then adds the view by
     * hand. Passing true with a null parent therefore throws.
     */
    public static NewCustomMenuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_custom_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewCustomMenuItemBinding bind(View rootView) {
        // Rejects a null view explicitly, since there is no child lookup to do so. A root that is
        // not a LinearLayout throws at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new NewCustomMenuItemBinding((LinearLayout) rootView);
    }
}
