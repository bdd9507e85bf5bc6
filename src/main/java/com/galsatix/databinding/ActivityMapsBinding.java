/*
 * Binds the map layout. inflate expands activity_maps, and bind resolves a MapView and a
 * ProgressBar under the RelativeLayout root. bind checks map first, so if both views are missing
 * the error names map. A root of another type throws ClassCastException after both lookups
 * succeed.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.gms.maps.MapView;

public final class ActivityMapsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The Google Maps MapView needs its host to forward lifecycle callbacks such as onCreate and
   * onResume; this binding only holds the reference and forwards nothing.
   */
  @NonNull
  public final MapView map;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityMapsBinding(@NonNull RelativeLayout rootView, @NonNull MapView map,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.map = map;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings({"PrivateAlwaysUsed", "UnusedDeclaration"})
  @NonNull
  public static ActivityMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent; the view is attached only by the addView below when
    // requested, which requires a non-null parent.
    @NonNull View root = inflater.inflate(R.layout.activity_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityMapsBinding((RelativeLayout) rootView, map, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
