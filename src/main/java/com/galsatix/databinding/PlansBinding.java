/*
 * Binds the plans layout, a LinearLayout root holding a card selector, monthly and yearly tab
 * items, a tabs row and a plan list. bind treats the root itself as choosePlan and looks up the
 * other five views by ID. It throws on the first one that is absent, so the constructor only ever
 * receives found views.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.PremiumTabItem;

public final class PlansBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; it is assigned from the root in bind, not found by ID.
   */
  @NonNull
  public final LinearLayout choosePlan;

  @NonNull
  public final CardView planSelectorContainer;

  @NonNull
  public final LinearLayout plans;

  @NonNull
  public final RecyclerView rvPlans;

  @NonNull
  public final PremiumTabItem tabMonthly;

  @NonNull
  public final PremiumTabItem tabYearly;

  @NonNull
  public final LinearLayout tabsContainer;

  private PlansBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout choosePlan,
      @NonNull CardView planSelectorContainer, @NonNull LinearLayout plans,
      @NonNull RecyclerView rvPlans, @NonNull PremiumTabItem tabMonthly,
      @NonNull PremiumTabItem tabYearly, @NonNull LinearLayout tabsContainer) {
    this.rootView = rootView;
    this.choosePlan = choosePlan;
    this.planSelectorContainer = planSelectorContainer;
    this.plans = plans;
    this.rvPlans = rvPlans;
    this.tabMonthly = tabMonthly;
    this.tabYearly = tabYearly;
    this.tabsContainer = tabsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlansBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the overload below with a null parent and false; the result is not attached
    // to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is always false so that the returned view is the plans root. If attaching is
    // requested, the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlansBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken from the root without an ID check because child lookup never matches the root. The
      // cast also throws ClassCastException early, before any lookup, when the root is not a
      // LinearLayout.
      LinearLayout choosePlan = (LinearLayout) rootView;

      id = R.id.planSelectorContainer;
      CardView planSelectorContainer = ViewBindings.findChildViewById(rootView, id);
      if (planSelectorContainer == null) {
        break missingId;
      }

      id = R.id.plans;
      LinearLayout plans = ViewBindings.findChildViewById(rootView, id);
      if (plans == null) {
        break missingId;
      }

      id = R.id.rvPlans;
      RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
      if (rvPlans == null) {
        break missingId;
      }

      // The lookup's generic result is cast on assignment, so a view with this ID that is not a
      // PremiumTabItem throws ClassCastException instead of returning null.
      id = R.id.tabMonthly;
      PremiumTabItem tabMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tabMonthly == null) {
        break missingId;
      }

      id = R.id.tabYearly;
      PremiumTabItem tabYearly = ViewBindings.findChildViewById(rootView, id);
      if (tabYearly == null) {
        break missingId;
      }

      id = R.id.tabsContainer;
      LinearLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      return new PlansBinding((LinearLayout) rootView, choosePlan, planSelectorContainer, plans,
          rvPlans, tabMonthly, tabYearly, tabsContainer);
    }
    // Reached only through a break; id names the first absent view, for example a name ending in
    // "id/tabYearly".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
