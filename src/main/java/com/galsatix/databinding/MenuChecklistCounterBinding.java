/*
 * Binds the menu_checklist_counter layout, whose root is itself a TextView, so the binding holds
 * only that root and looks up no children.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.galsatix.R;

public final class MenuChecklistCounterBinding implements ViewBinding {
    private final TextView rootView;

    private MenuChecklistCounterBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public TextView getRoot() {
        return this.rootView;
    }

    public static MenuChecklistCounterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching and then adds the root by hand, so attachToParent true needs a
     * non-null parent.
     */
    public static MenuChecklistCounterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_checklist_counter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuChecklistCounterBinding bind(View rootView) {
        // With no child lookups to fail first, this explicit check is what rejects a null view. A
        // view that is not a TextView fails at the cast instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new MenuChecklistCounterBinding((TextView) rootView);
    }
}
