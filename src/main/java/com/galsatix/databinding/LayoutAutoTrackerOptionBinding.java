/*
 * Binds the ConstraintLayout root of layout_auto_tracker_option to a checkbox, three sample
 * images, a subtitle and a title. The container field is the root again under a second name.
 * inflate builds the layout without attaching it and passes the root to bind. bind resolves the
 * children one at a time and stops at the first absent one with a NullPointerException that names
 * its resource ID. The private constructor is reached only when all six lookups have succeeded.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class LayoutAutoTrackerOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Aliases rootView, because bind casts the root rather than finding a separate child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView sampleTripOverview1;

  @NonNull
  public final ImageView sampleTripOverview2;

  @NonNull
  public final ImageView sampleTripOverview3;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private LayoutAutoTrackerOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ConstraintLayout container,
      @NonNull ImageView sampleTripOverview1, @NonNull ImageView sampleTripOverview2,
      @NonNull ImageView sampleTripOverview3, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.container = container;
    this.sampleTripOverview1 = sampleTripOverview1;
    this.sampleTripOverview2 = sampleTripOverview2;
    this.sampleTripOverview3 = sampleTripOverview3;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAutoTrackerOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAutoTrackerOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout params without adding it. The
    // optional addView afterwards is the only place the tree is joined.
    View root = inflater.inflate(R.layout.layout_auto_tracker_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAutoTrackerOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Here the root cast follows the checkbox lookup, so a missing checkbox is reported before a
      // wrong root type would surface. After this succeeds, the later cast in the constructor call
      // cannot fail.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The three sample images are checked in order 1, 2, 3. If only the second is missing, the
      // message names sample_trip_overview2 even though the first was found.
      id = R.id.sample_trip_overview1;
      ImageView sampleTripOverview1 = ViewBindings.findChildViewById(rootView, id);
      if (sampleTripOverview1 == null) {
        break missingId;
      }

      id = R.id.sample_trip_overview2;
      ImageView sampleTripOverview2 = ViewBindings.findChildViewById(rootView, id);
      if (sampleTripOverview2 == null) {
        break missingId;
      }

      id = R.id.sample_trip_overview3;
      ImageView sampleTripOverview3 = ViewBindings.findChildViewById(rootView, id);
      if (sampleTripOverview3 == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new LayoutAutoTrackerOptionBinding((ConstraintLayout) rootView, checkbox, container,
          sampleTripOverview1, sampleTripOverview2, sampleTripOverview3, subtitle, title);
    }
    // id still holds the ID whose lookup returned null, and its resource name becomes the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
