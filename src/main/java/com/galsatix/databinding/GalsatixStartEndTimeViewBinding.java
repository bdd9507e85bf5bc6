/*
 * Gives typed access to galsatix_start_end_time_view: a divider, an icon and three TextViews for
 * start time, end time and a middle label, under a ConstraintLayout root. Inflation and direct
 * binding both pass through bind. bind checks all five ids before creating the binding, so callers
 * can use every field without null checks. A missing child ends in a NullPointerException naming
 * the resource; a wrongly typed child or root ends in a ClassCastException.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Binds R.layout.galsatix_start_end_time_view. All five children are required: divider may be any
 * View, ev_icon an ImageView, and the three texts TextViews.
 */
public final class GalsatixStartEndTimeViewBinding implements ViewBinding {
  /**
   * Stored root, handed back as is by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView evEndTime;

  @NonNull
  public final ImageView evIcon;

  @NonNull
  public final TextView evStartTime;

  @NonNull
  public final TextView mid;

  /**
   * Private, so bind is the sole way to create an instance, and only after all five lookups
   * succeed.
   */
  private GalsatixStartEndTimeViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull TextView evEndTime, @NonNull ImageView evIcon,
      @NonNull TextView evStartTime, @NonNull TextView mid) {
    this.rootView = rootView;
    this.divider = divider;
    this.evEndTime = evEndTime;
    this.evIcon = evIcon;
    this.evStartTime = evStartTime;
    this.mid = mid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalsatixStartEndTimeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: the view is not attached and layout params on its root are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalsatixStartEndTimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does, and it requires parent to be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.galsatix_start_end_time_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalsatixStartEndTimeViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run divider, ev_end_time, ev_icon, ev_start_time, mid, which is alphabetical rather
    // than start-before-end. If both ev_start_time and mid are absent, the error names
    // ev_start_time, because the block exits there.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ev_end_time;
      TextView evEndTime = ViewBindings.findChildViewById(rootView, id);
      if (evEndTime == null) {
        break missingId;
      }

      id = R.id.ev_icon;
      // The generic result is cast on assignment, so an ev_icon that is not an ImageView throws
      // ClassCastException instead of the missing-view error.
      ImageView evIcon = ViewBindings.findChildViewById(rootView, id);
      if (evIcon == null) {
        break missingId;
      }

      id = R.id.ev_start_time;
      TextView evStartTime = ViewBindings.findChildViewById(rootView, id);
      if (evStartTime == null) {
        break missingId;
      }

      id = R.id.mid;
      TextView mid = ViewBindings.findChildViewById(rootView, id);
      if (mid == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new GalsatixStartEndTimeViewBinding((ConstraintLayout) rootView, divider, evEndTime,
          evIcon, evStartTime, mid);
    }
    // The numeric id left by the break becomes a package:type/entry name, so the message shows,
    // for example, the ev_end_time entry when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
