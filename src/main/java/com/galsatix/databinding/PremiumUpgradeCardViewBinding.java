/*
 * Binds the premium_upgrade_card_view layout, whose LinearLayout root holds an icon and three text
 * views. inflate passes the new tree to bind, which looks up the four views in a fixed order. It
 * returns a binding only when all four exist, and otherwise throws with the name of the first
 * missing one.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class PremiumUpgradeCardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only by the constructor from a found view; like the other public fields, it is never
   * reassigned.
   */
  @NonNull
  public final ImageView ivUpgradeIcon;

  @NonNull
  public final TextView tvPlan;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpgradeDescription;

  private PremiumUpgradeCardViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivUpgradeIcon, @NonNull TextView tvPlan, @NonNull TextView tvTitle,
      @NonNull TextView tvUpgradeDescription) {
    this.rootView = rootView;
    this.ivUpgradeIcon = ivUpgradeIcon;
    this.tvPlan = tvPlan;
    this.tvTitle = tvTitle;
    this.tvUpgradeDescription = tvUpgradeDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumUpgradeCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the overload below with a null parent and false, leaving the new root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumUpgradeCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attaching off makes this return the layout root that bind expects. The
    // addView below attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.premium_upgrade_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumUpgradeCardViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so after a break it holds the first ID that failed. For
    // example, if tv_title and tv_upgrade_description are both absent, only tv_title is reported.
    missingId: {
      id = R.id.ivUpgradeIcon;
      ImageView ivUpgradeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivUpgradeIcon == null) {
        break missingId;
      }

      id = R.id.tv_plan;
      TextView tvPlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPlan == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_description;
      TextView tvUpgradeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeDescription == null) {
        break missingId;
      }

      // The root is cast after all four lookups; a non-LinearLayout root throws ClassCastException
      // here.
      return new PremiumUpgradeCardViewBinding((LinearLayout) rootView, ivUpgradeIcon, tvPlan,
          tvTitle, tvUpgradeDescription);
    }
    // Reached only via a break. getResourceName produces a "package:id/name" string, and the
    // exception is thrown in place of a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
