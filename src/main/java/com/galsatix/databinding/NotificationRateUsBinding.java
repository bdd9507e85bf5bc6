/*
 * Binds the notification_rate_us layout. bind looks up seven required children in a fixed order:
 * star1 to star5, the stars LinearLayout and the title TextView. The first one that cannot be
 * found stops the lookups and produces an exception naming its resource. When all seven are found,
 * they are stored with the RelativeLayout root in one object whose fields never change.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class NotificationRateUsBinding implements ViewBinding {
    /**
     * star1 to star5 are five separate ImageViews, each found under its own ID. Each must exist,
     * otherwise bind fails.
     */
    public final ImageView star1;
    public final ImageView star2;
    public final ImageView star3;
    public final ImageView star4;
    public final ImageView star5;
    public final LinearLayout stars;
    public final TextView title;
    private final RelativeLayout rootView;

    private NotificationRateUsBinding(RelativeLayout rootView, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, LinearLayout stars, TextView title) {
        this.rootView = rootView;
        this.star1 = star1;
        this.star2 = star2;
        this.star3 = star3;
        this.star4 = star4;
        this.star5 = star5;
        this.stars = stars;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static NotificationRateUsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout parameters during inflation, and the view is attached only
     * through the later addView. This means attachToParent true with a null parent throws there.
     */
    public static NotificationRateUsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notification_rate_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationRateUsBinding bind(View rootView) {
        // Before each lookup, id is moved to the ID about to be searched, so it always names the
        // lookup that failed. For example, if star1 to star3 are found and star4 is not, id is
        // R.id.star4, the lookups for star5, stars and title never run, and the message names
        // star4.
        int id = R.id.star1;
        ImageView star1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.star1);
        if (star1 != null) {
            id = R.id.star2;
            ImageView star2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.star2);
            if (star2 != null) {
                id = R.id.star3;
                ImageView star3 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.star3);
                if (star3 != null) {
                    id = R.id.star4;
                    ImageView star4 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.star4);
                    if (star4 != null) {
                        id = R.id.star5;
                        ImageView star5 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.star5);
                        if (star5 != null) {
                            id = R.id.stars;
                            LinearLayout stars = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.stars);
                            if (stars != null) {
                                id = R.id.title;
                                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                                if (title != null) {
                                    // This point is reached only when all seven lookups succeed.
                                    // The root must be a RelativeLayout or the cast throws.
                                    return new NotificationRateUsBinding((RelativeLayout) rootView, star1, star2, star3, star4, star5, stars, title);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry name of the missing ID, which is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
