/*
 * Wraps the link_account_item layout. inflate builds the view tree from the layout resource and
 * passes its root to bind, which looks up the btnLink, imgIcon and txtDescription children and
 * keeps them, with the root, in one object whose fields never change. Callers reach the whole tree
 * through getRoot and each child through its public field.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class LinkAccountItemBinding implements ViewBinding {
    public final TextView btnLink;
    public final ImageView imgIcon;
    private final ConstraintLayout rootView;
    public final TextView txtDescription;

    private LinkAccountItemBinding(ConstraintLayout rootView, TextView btnLink, ImageView imgIcon, TextView txtDescription) {
        this.rootView = rootView;
        this.btnLink = btnLink;
        this.imgIcon = imgIcon;
        this.txtDescription = txtDescription;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LinkAccountItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToParent false, so the parent only supplies layout
     * parameters. The view is then added by hand, which means passing true with a null parent
     * fails at addView.
     */
    public static LinkAccountItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.link_account_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LinkAccountItemBinding bind(View rootView) {
        // id always holds the lookup being tried, so the error names the first child that is
        // missing. For example, if btnLink and imgIcon are found but txtDescription is not, id is
        // R.id.txtDescription and the message names that resource.
        int id = R.id.btnLink;
        TextView btnLink = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnLink);
        if (btnLink != null) {
            id = R.id.imgIcon;
            ImageView imgIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imgIcon);
            if (imgIcon != null) {
                id = R.id.txtDescription;
                TextView txtDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtDescription);
                if (txtDescription != null) {
                    // The root has to be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException.
                    return new LinkAccountItemBinding((ConstraintLayout) rootView, btnLink, imgIcon, txtDescription);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
