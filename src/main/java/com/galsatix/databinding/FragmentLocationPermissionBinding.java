/*
 * Binds the fragment_location_permission layout: an icon, title, description, button, two
 * containers and two included onboarding steps. inflate creates the layout and passes the root to
 * bind, which looks up each child in order and throws a NullPointerException naming the first
 * missing ID. The two step views are not kept as plain views; each is wrapped by
 * OnboardingAllowStepBinding.bind, so callers reach their inner views through step1 and step2.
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

/**
 * a class used by standard view binding to create the layout components.
 */
public final class FragmentLocationPermissionBinding implements ViewBinding {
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

  /**
   * A nested binding whose root is the view found with ID step1.
   */
  @NonNull
  public final OnboardingAllowStepBinding step1;

  @NonNull
  public final OnboardingAllowStepBinding step2;

  @NonNull
  public final LinearLayout stepsContainer;

  @NonNull
  public final TextView title;

  /**
   * Called only by bind, once all lookups and both nested binds have finished.
   */
  private FragmentLocationPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button button, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull LinearLayout privateLabelContainer, @NonNull OnboardingAllowStepBinding step1,
      @NonNull OnboardingAllowStepBinding step2, @NonNull LinearLayout stepsContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.icon = icon;
    this.privateLabelContainer = privateLabelContainer;
    this.step1 = step1;
    this.step2 = step2;
    this.stepsContainer = stepsContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so bind receives the layout root; with attachToParent true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPermissionBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // A null lookup breaks to the throw after this block, with id still naming that view. Lookups
    // run button, description, icon, privateLabelContainer, step1, step2, steps_container, title.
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
      // Kept as a plain View because only its presence is checked here; its inner views are
      // resolved by the nested bind.
      View step1 = ViewBindings.findChildViewById(rootView, id);
      if (step1 == null) {
        break missingId;
      }
      // The nested bind runs before step2 is looked up, so anything it throws for step1 surfaces
      // before this method checks the later IDs.
      OnboardingAllowStepBinding binding_step1 = OnboardingAllowStepBinding.bind(step1);

      id = R.id.step2;
      View step2 = ViewBindings.findChildViewById(rootView, id);
      if (step2 == null) {
        break missingId;
      }
      OnboardingAllowStepBinding binding_step2 = OnboardingAllowStepBinding.bind(step2);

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

      // The root is cast last, so a root that is not a ConstraintLayout throws ClassCastException
      // only after every child was found.
      return new FragmentLocationPermissionBinding((ConstraintLayout) rootView, button, description,
          icon, privateLabelContainer, binding_step1, binding_step2, stepsContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
