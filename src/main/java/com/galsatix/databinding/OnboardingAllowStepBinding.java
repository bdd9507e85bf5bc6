/*
 * Holds typed references to the root ConstraintLayout of the onboarding_allow_step layout and to
 * four views under it. Both inflate overloads inflate that layout and pass its root to bind, which
 * can also wrap a root inflated elsewhere. bind resolves cardView4, txtInstructions, txtSettings
 * and txtStepNumber in that order. It builds the binding only when all four are found, and
 * otherwise throws naming the first absent id.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class OnboardingAllowStepBinding implements ViewBinding {
  /**
   * Unlike the other layouts here, the root is a ConstraintLayout, and bind casts the incoming
   * root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as RelativeLayout, so a view with this id of another type would fail when assigned from
   * the generic lookup.
   */
  @NonNull
  public final RelativeLayout cardView4;

  @NonNull
  public final TextView txtInstructions;

  @NonNull
  public final TextView txtSettings;

  @NonNull
  public final TextView txtStepNumber;

  private OnboardingAllowStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout cardView4, @NonNull TextView txtInstructions,
      @NonNull TextView txtSettings, @NonNull TextView txtStepNumber) {
    this.rootView = rootView;
    this.cardView4 = cardView4;
    this.txtInstructions = txtInstructions;
    this.txtSettings = txtSettings;
    this.txtStepNumber = txtStepNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingAllowStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingAllowStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the inflater does not attach the view.
    View root = inflater.inflate(R.layout.onboarding_allow_step, parent, false);
    // True attachToParent needs a non-null parent, since addView runs on it unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingAllowStepBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cardView4;
      RelativeLayout cardView4 = ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = R.id.txtInstructions;
      TextView txtInstructions = ViewBindings.findChildViewById(rootView, id);
      if (txtInstructions == null) {
        break missingId;
      }

      id = R.id.txtSettings;
      TextView txtSettings = ViewBindings.findChildViewById(rootView, id);
      if (txtSettings == null) {
        break missingId;
      }

      id = R.id.txtStepNumber;
      TextView txtStepNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtStepNumber == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups succeed, so a root of another
      // type fails here with ClassCastException.
      return new OnboardingAllowStepBinding((ConstraintLayout) rootView, cardView4, txtInstructions,
          txtSettings, txtStepNumber);
    }
    // Resource name of the id that was missing, used to make the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
