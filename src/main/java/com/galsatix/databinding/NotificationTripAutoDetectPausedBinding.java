/*
 * Binds the notification_trip_auto_detect_paused layout. inflate creates the tree and passes the
 * root to bind, which requires txtLiveDescription and then txtLiveTitle under a LinearLayout root.
 * A missing child ends the lookups with an exception naming it; otherwise both TextViews and the
 * root are kept together for callers.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class NotificationTripAutoDetectPausedBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView txtLiveDescription;
    public final TextView txtLiveTitle;

    private NotificationTripAutoDetectPausedBinding(LinearLayout rootView, TextView txtLiveDescription, TextView txtLiveTitle) {
        this.rootView = rootView;
        this.txtLiveDescription = txtLiveDescription;
        this.txtLiveTitle = txtLiveTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static NotificationTripAutoDetectPausedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated without attaching and added to parent only when requested, so passing
     * true requires a parent.
     */
    public static NotificationTripAutoDetectPausedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notification_trip_auto_detect_paused, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationTripAutoDetectPausedBinding bind(View rootView) {
        // Lookups go description first, then title. If txtLiveDescription is found and
        // txtLiveTitle is not, id has already been set to R.id.txtLiveTitle, so the error names
        // the title. If the description is absent, the title is never searched.
        int id = R.id.txtLiveDescription;
        TextView txtLiveDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtLiveDescription);
        if (txtLiveDescription != null) {
            id = R.id.txtLiveTitle;
            TextView txtLiveTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtLiveTitle);
            if (txtLiveTitle != null) {
                // A root that is not a LinearLayout fails at this cast after both children are
                // found.
                return new NotificationTripAutoDetectPausedBinding((LinearLayout) rootView, txtLiveDescription, txtLiveTitle);
            }
        }
        // Only reached when a lookup returned null, and id then holds that lookup's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
