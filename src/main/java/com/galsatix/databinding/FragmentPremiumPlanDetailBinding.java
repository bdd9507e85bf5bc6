/*
 * Binds the plan-detail layout, whose FrameLayout root must contain a PremiumItemWithBenefits
 * under premiumPlanView. Both inflate overloads end in bind, which either returns a binding
 * holding that one view or throws a NullPointerException naming the missing ID.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.PremiumItemWithBenefits;

public final class FragmentPremiumPlanDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PremiumItemWithBenefits premiumPlanView;

  private FragmentPremiumPlanDetailBinding(@NonNull FrameLayout rootView,
      @NonNull PremiumItemWithBenefits premiumPlanView) {
    this.rootView = rootView;
    this.premiumPlanView = premiumPlanView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumPlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumPlanDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout parameters; the root is added
    // afterwards when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_premium_plan_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumPlanDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.premiumPlanView;
      PremiumItemWithBenefits premiumPlanView = ViewBindings.findChildViewById(rootView, id);
      if (premiumPlanView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other root type throws
      // ClassCastException instead of the missing-ID error.
      return new FragmentPremiumPlanDetailBinding((FrameLayout) rootView, premiumPlanView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
