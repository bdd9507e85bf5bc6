/*
 * Binds galsatix_list_title, giving typed fields for a divider, a filter icon of the app's
 * FilterImageViewWithPopupMenu type and a header TextView under a ConstraintLayout root. Inflation
 * feeds into bind, the single point that looks children up, so both entry points share the same
 * checks. Lookup failure throws a NullPointerException naming the absent id. A wrong view type or
 * root type throws ClassCastException instead.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.utils.FilterImageViewWithPopupMenu;

/**
 * Binds R.layout.galsatix_list_title. filter_icon must be a FilterImageViewWithPopupMenu in the
 * layout, since the lookup result is cast to that type.
 */
public final class GalsatixListTitleBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; the same instance given to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FilterImageViewWithPopupMenu filterIcon;

  @NonNull
  public final TextView headerTitle;

  /**
   * Private, so the only route to a binding is bind with all three children present.
   */
  private GalsatixListTitleBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FilterImageViewWithPopupMenu filterIcon, @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.filterIcon = filterIcon;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalsatixListTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so it cannot attach and ignores root layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalsatixListTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached during inflation; the addView below attaches instead and fails with
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.galsatix_list_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalsatixListTitleBinding bind(@NonNull View rootView) {
    int id;
    // Order is divider, filter_icon, header_title. The first missing one breaks out while id still
    // holds it, so later ids are never looked up.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filter_icon;
      // The generic lookup result is cast on assignment, so a filter_icon that exists but is
      // another view type throws ClassCastException.
      FilterImageViewWithPopupMenu filterIcon = ViewBindings.findChildViewById(rootView, id);
      if (filterIcon == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new GalsatixListTitleBinding((ConstraintLayout) rootView, divider, filterIcon,
          headerTitle);
    }
    // A layout without header_title, for example, yields a message with that entry's full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
