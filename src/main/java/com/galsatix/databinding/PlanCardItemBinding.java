/*
 * Binds the plan_card_item layout, a CardView root that holds a single PremiumItemWithBenefits
 * view. bind looks up that one child and throws NullPointerException with its resource name when
 * the child is absent. The root itself is exposed both through getRoot and as cardBox.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.PremiumItemWithBenefits;

public final class PlanCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardBox;

  @NonNull
  public final PremiumItemWithBenefits premiumPlanView;

  private PlanCardItemBinding(@NonNull CardView rootView, @NonNull CardView cardBox,
      @NonNull PremiumItemWithBenefits premiumPlanView) {
    this.rootView = rootView;
    this.cardBox = cardBox;
    this.premiumPlanView = premiumPlanView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, then adds the root to parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.plan_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanCardItemBinding bind(@NonNull View rootView) {
    // The root is cast instead of searched for, because findChildViewById looks only below
    // rootView; cardBox and rootView end up as the same CardView.
    CardView cardBox = (CardView) rootView;

    int id = R.id.premiumPlanView;
    // With a single lookup, no labeled block is needed: a null result throws right away, naming
    // premiumPlanView.
    PremiumItemWithBenefits premiumPlanView = ViewBindings.findChildViewById(rootView, id);
    if (premiumPlanView == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new PlanCardItemBinding((CardView) rootView, cardBox, premiumPlanView);
  }
}
