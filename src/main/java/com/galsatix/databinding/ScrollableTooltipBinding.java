/*
 * Binds the scrollable_tooltip layout, a ConstraintLayout holding a ViewPager, a
 * CirclePageIndicator, a next button and a close image. bind finds the four children in a fixed
 * order, casts the root and returns a binding only when all are found; otherwise it throws naming
 * the first ID it could not find. The binding only gives access to these views; nothing here
 * connects the pager, indicator or buttons.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galsatix.R;
import com.galsatix.utils.CirclePageIndicator;

public final class ScrollableTooltipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager scrollableViewPager;

  @NonNull
  public final ImageView tooltipCloseImage;

  private ScrollableTooltipBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull CirclePageIndicator indicator, @NonNull ViewPager scrollableViewPager,
      @NonNull ImageView tooltipCloseImage) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.indicator = indicator;
    this.scrollableViewPager = scrollableViewPager;
    this.tooltipCloseImage = tooltipCloseImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollableTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollableTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the ConstraintLayout root, which bind needs;
    // attaching is done below only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.scrollable_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollableTooltipBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The lookup is generic, so the view found must really be a CirclePageIndicator; a different
      // class under this ID fails with ClassCastException at this assignment.
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.scrollable_view_pager;
      ViewPager scrollableViewPager = ViewBindings.findChildViewById(rootView, id);
      if (scrollableViewPager == null) {
        break missingId;
      }

      id = R.id.tooltipCloseImage;
      ImageView tooltipCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (tooltipCloseImage == null) {
        break missingId;
      }

      return new ScrollableTooltipBinding((ConstraintLayout) rootView, btnNext, indicator,
          scrollableViewPager, tooltipCloseImage);
    }
    // Example: if scrollable_view_pager is missing, btn_next and indicator have passed,
    // tooltipCloseImage is never checked, and the message names package:id/scrollable_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
