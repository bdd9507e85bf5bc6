/*
 * Binds the menu_counter layout, whose single view is a TextView, so the root is the only
 * reference kept and no child lookups run.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galsatix.R;

public final class MenuCounterBinding implements ViewBinding {
    private final TextView rootView;

    private MenuCounterBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public TextView getRoot() {
        return this.rootView;
    }

    public static MenuCounterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToParent false and adds the root to parent afterwards only on request,
     * so passing true with no parent throws at addView.
     */
    public static MenuCounterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_counter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuCounterBinding bind(View rootView) {
        // The null check is the only validation, since there are no children to look up. A root of
        // another type fails at the TextView cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new MenuCounterBinding((TextView) rootView);
    }
}
