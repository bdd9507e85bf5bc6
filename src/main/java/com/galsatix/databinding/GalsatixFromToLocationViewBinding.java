/*
 * Exposes the from and to EvTextView children of galsatix_from_to_location_view, along with its
 * ConstraintLayout root. Inflating and binding an existing tree both run through bind. bind fills
 * the fields only after both lookups succeed, and otherwise throws a NullPointerException naming
 * the missing id.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.EvTextView;

/**
 * Binds R.layout.galsatix_from_to_location_view. Both location ids must be EvTextView or a
 * subclass, or the lookup assignment throws ClassCastException.
 */
public final class GalsatixFromToLocationViewBinding implements ViewBinding {
  /**
   * Private root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EvTextView fromLocation;

  @NonNull
  public final EvTextView toLocation;

  /**
   * Private, so instances exist only after bind has found both location views.
   */
  private GalsatixFromToLocationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull EvTextView fromLocation, @NonNull EvTextView toLocation) {
    this.rootView = rootView;
    this.fromLocation = fromLocation;
    this.toLocation = toLocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalsatixFromToLocationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's own layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalsatixFromToLocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.galsatix_from_to_location_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalsatixFromToLocationViewBinding bind(@NonNull View rootView) {
    int id;
    // from_location is checked before to_location, so when both are absent the error names
    // from_location.
    missingId: {
      id = R.id.from_location;
      EvTextView fromLocation = ViewBindings.findChildViewById(rootView, id);
      if (fromLocation == null) {
        break missingId;
      }

      id = R.id.to_location;
      EvTextView toLocation = ViewBindings.findChildViewById(rootView, id);
      if (toLocation == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new GalsatixFromToLocationViewBinding((ConstraintLayout) rootView, fromLocation, toLocation);
    }
    // Converts the stored id to its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
