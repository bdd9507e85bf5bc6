/*
 * Wraps the fragment_premium_choose_horizontal layout with typed references to its views. These
 * include the two PremiumTabItem tabs, the plan list and the close and "not now" controls. inflate
 * builds the tree and passes its root to bind, which looks up eight children by id in a fixed
 * order and stops at the first absent one. The root also fills the scrollView field directly. The
 * constructor stores everything in final fields read by callers, and getRoot returns the same
 * ScrollView as scrollView.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.PremiumTabItem;

public final class FragmentPremiumChooseHorizontalBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView buttonNotNow;

  @NonNull
  public final CardView cardView2;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final RecyclerView rvPlans;

  /**
   * This is the same object as the private root, not a separate child, so changes made through
   * either field affect the same view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final PremiumTabItem tabMonthly;

  @NonNull
  public final PremiumTabItem tabYearly;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView txtPremiumTitle;

  private FragmentPremiumChooseHorizontalBinding(@NonNull ScrollView rootView,
      @NonNull TextView buttonNotNow, @NonNull CardView cardView2, @NonNull ImageView closeImage,
      @NonNull RecyclerView rvPlans, @NonNull ScrollView scrollView,
      @NonNull PremiumTabItem tabMonthly, @NonNull PremiumTabItem tabYearly,
      @NonNull TextView textView5, @NonNull TextView txtPremiumTitle) {
    this.rootView = rootView;
    this.buttonNotNow = buttonNotNow;
    this.cardView2 = cardView2;
    this.closeImage = closeImage;
    this.rvPlans = rvPlans;
    this.scrollView = scrollView;
    this.tabMonthly = tabMonthly;
    this.tabYearly = tabYearly;
    this.textView5 = textView5;
    this.txtPremiumTitle = txtPremiumTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumChooseHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumChooseHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent giving only layout parameters. With attachToParent true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_premium_choose_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumChooseHorizontalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_not_now;
      TextView buttonNotNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotNow == null) {
        break missingId;
      }

      // R.id constants are shared by name across layouts, so cardView2 or closeImage may also
      // exist in other screens. The search still covers only this root's tree.
      id = R.id.cardView2;
      CardView cardView2 = ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.rvPlans;
      RecyclerView rvPlans = ViewBindings.findChildViewById(rootView, id);
      if (rvPlans == null) {
        break missingId;
      }

      // The root is cast in the middle of the sequence, so a non-ScrollView root throws
      // ClassCastException only after the first four lookups succeed. If one of those four is
      // missing, the missing-view message is raised instead.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.tabMonthly;
      // The lookup is typed to PremiumTabItem, so a plain view carrying this id fails with
      // ClassCastException at this assignment rather than being reported as missing.
      PremiumTabItem tabMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tabMonthly == null) {
        break missingId;
      }

      id = R.id.tabYearly;
      PremiumTabItem tabYearly = ViewBindings.findChildViewById(rootView, id);
      if (tabYearly == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.txtPremiumTitle;
      TextView txtPremiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPremiumTitle == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as scrollView, and both casts
      // yield the same instance.
      return new FragmentPremiumChooseHorizontalBinding((ScrollView) rootView, buttonNotNow,
          cardView2, closeImage, rvPlans, scrollView, tabMonthly, tabYearly, textView5,
          txtPremiumTitle);
    }
    // id still holds the value set just before the failed lookup. If the first six views exist but
    // tabYearly does not, the message reads "Missing required view with ID: " followed by
    // tabYearly's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
