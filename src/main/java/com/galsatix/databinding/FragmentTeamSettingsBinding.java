/*
 * Binds the fragment_team_settings layout, whose root is a ScrollView holding a RecyclerView that
 * is found by id. Inflating passes the tree to bind. If the RecyclerView is absent, bind throws
 * with the missing id's resource name.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentTeamSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Refers to the same object as rootView, because bind fills it from the root rather than by a
   * lookup.
   */
  @NonNull
  public final ScrollView scrollViewTeamSettings;

  private FragmentTeamSettingsBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView recyclerView, @NonNull ScrollView scrollViewTeamSettings) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.scrollViewTeamSettings = scrollViewTeamSettings;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTeamSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTeamSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root that bind needs. Passing
    // attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_team_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTeamSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Taken from the root itself, not looked up, so this field and getRoot return the same view.
      // A root that is not a ScrollView throws ClassCastException here.
      ScrollView scrollViewTeamSettings = (ScrollView) rootView;

      return new FragmentTeamSettingsBinding((ScrollView) rootView, recyclerView,
          scrollViewTeamSettings);
    }
    // id still holds recycler_view here, since that is the only lookup that can fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
