/*
 * Holds direct references to the views of the motion-permission layout, so callers read fields
 * instead of searching by id. An instance comes from either inflate method, which inflates the
 * layout and passes its root to bind, or from calling bind on a view inflated elsewhere. bind
 * looks up each required child in a fixed order and hands the included step view to its own
 * binding class. It builds the instance only when every lookup succeeds, and otherwise throws
 * naming the first missing id. All fields are final, so an instance never changes after
 * construction.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentMotionPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout privateLabelContainer;

  @NonNull
  public final OnboardingAllowStepBinding step1;

  @NonNull
  public final LinearLayout stepsContainer;

  @NonNull
  public final TextView title;

  private FragmentMotionPermissionBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull TextView description, @NonNull ImageView icon,
      @NonNull LinearLayout privateLabelContainer, @NonNull OnboardingAllowStepBinding step1,
      @NonNull LinearLayout stepsContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.icon = icon;
    this.privateLabelContainer = privateLabelContainer;
    this.step1 = step1;
    this.stepsContainer = stepsContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotionPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater applies none of the root element's layout_ attributes as layout
    // params, and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotionPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // parent while still returning the layout's own root, which is what bind needs; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.fragment_motion_permission, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotionPermissionBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    // The block ends in a return, so control gets past it only through a break, and id then holds
    // the id whose lookup came back null. Lookups run in this fixed order, so only the first
    // missing view is reported.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.privateLabelContainer;
      LinearLayout privateLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (privateLabelContainer == null) {
        break missingId;
      }

      id = R.id.step1;
      View step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }
      OnboardingAllowStepBinding binding_step1 = OnboardingAllowStepBinding.bind(step1);

      id = R.id.steps_container;
      LinearLayout stepsContainer = ViewBindings.findChildViewById(rootView, id);
      if (stepsContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when every child was found.
      return new FragmentMotionPermissionBinding((ConstraintLayout) rootView, button, description,
          icon, privateLabelContainer, binding_step1, stepsContainer, title);
    }
    // getResourceName returns the package:type/entry form, so a missing title view gives a message
    // ending in something like <package>:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
