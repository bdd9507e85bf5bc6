/*
 * Binds the onboarding layout, whose root is a CoordinatorLayout rather than a ConstraintLayout.
 * It exposes a floating action button, a button, a LinearLayout container and a RecyclerView. The
 * inflate methods produce the view tree and pass its root to bind, which resolves all four
 * children by id before constructing the object.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addPurposeFab;

  @NonNull
  public final Button btNext;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView rvWork;

  /**
   * Private; instances come only from bind, which guarantees every argument is non-null.
   */
  private FragmentOnboardingBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addPurposeFab, @NonNull Button btNext,
      @NonNull LinearLayout container, @NonNull RecyclerView rvWork) {
    this.rootView = rootView;
    this.addPurposeFab = addPurposeFab;
    this.btNext = btNext;
    this.container = container;
    this.rvWork = rvWork;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; with attachToRoot false it returns the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    // Lookups go add_purpose_fab, bt_next, container, rv_work; the first null breaks out with id
    // naming it.
    missingId: {
      id = R.id.add_purpose_fab;
      FloatingActionButton addPurposeFab = ViewBindings.findChildViewById(rootView, id);
      if (addPurposeFab == null) {
        break missingId;
      }

      id = R.id.bt_next;
      Button btNext = ViewBindings.findChildViewById(rootView, id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.rv_work;
      RecyclerView rvWork = ViewBindings.findChildViewById(rootView, id);
      if (rvWork == null) {
        break missingId;
      }

      // A rootView that is not a CoordinatorLayout throws ClassCastException here, after all four
      // lookups have passed.
      return new FragmentOnboardingBinding((CoordinatorLayout) rootView, addPurposeFab, btNext,
          container, rvWork);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
