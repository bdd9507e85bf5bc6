/*
 * Binds the layout R.layout.layout_summary_view, whose root is an AppBarLayout, to typed
 * references to that root and 29 of its descendant views. Both inflate overloads turn the layout
 * into a view tree and hand its root to bind. bind finds each required child by ID and passes
 * them, with the root, to the private constructor. The resulting object only holds references to
 * views owned by that tree and keeps no other state. A missing required ID makes bind throw, so
 * callers get either a complete binding or an exception.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class LayoutSummaryViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object as the public appBarLayout
   * field, because bind fills both from the one root view.
   */
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ConstraintLayout alertCard;

  @NonNull
  public final ImageButton alertCardHide;

  @NonNull
  public final TextView alertCardTitle;

  /**
   * Refers to the root itself, not to a child, so code may use this field or getRoot
   * interchangeably.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView downArrow;

  @NonNull
  public final ProgressBar headerProgressBar1;

  @NonNull
  public final TextView left1;

  @NonNull
  public final ImageView leftArrow1;

  @NonNull
  public final View leftArrowExtension1;

  @NonNull
  public final ImageView personalImageView1;

  @NonNull
  public final TextView right;

  @NonNull
  public final TextView right1;

  @NonNull
  public final ImageView rightArrow1;

  @NonNull
  public final View rightArrowExtension1;

  @NonNull
  public final ImageButton selectMultiple;

  @NonNull
  public final TabItem summaryTab1;

  /**
   * Found by ID below the root, so it is always a different AppBarLayout from appBarLayout, which
   * is the root.
   */
  @NonNull
  public final AppBarLayout teamTopBar;

  @NonNull
  public final TextView teamTopBarLabel;

  @NonNull
  public final TabLayout teamTopBarTabs;

  @NonNull
  public final ConstraintLayout topBarContainer;

  @NonNull
  public final ConstraintLayout topBarContainerSingleLine;

  @NonNull
  public final TabItem tripsTab;

  @NonNull
  public final TextView valueTextView;

  @NonNull
  public final ImageView workImageView1;

  @NonNull
  public final TextView workMilesLabel;

  @NonNull
  public final TextView workMilesLabelSummary;

  @NonNull
  public final TextView workMilesLabelTeam;

  @NonNull
  public final TextView workMilesValue;

  @NonNull
  public final TextView workMilesValueSummary;

  /**
   * Private, so instances come only from bind, either directly or through inflate. It stores each
   * argument unchanged and does no checks of its own, relying on bind to pass only non-null views.
   */
  private LayoutSummaryViewBinding(@NonNull AppBarLayout rootView,
      @NonNull ConstraintLayout alertCard, @NonNull ImageButton alertCardHide,
      @NonNull TextView alertCardTitle, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageButton back, @NonNull ImageView downArrow,
      @NonNull ProgressBar headerProgressBar1, @NonNull TextView left1, @NonNull ImageView leftArrow1,
      @NonNull View leftArrowExtension1, @NonNull ImageView personalImageView1,
      @NonNull TextView right, @NonNull TextView right1, @NonNull ImageView rightArrow1,
      @NonNull View rightArrowExtension1, @NonNull ImageButton selectMultiple,
      @NonNull TabItem summaryTab1, @NonNull AppBarLayout teamTopBar,
      @NonNull TextView teamTopBarLabel, @NonNull TabLayout teamTopBarTabs,
      @NonNull ConstraintLayout topBarContainer,
      @NonNull ConstraintLayout topBarContainerSingleLine, @NonNull TabItem tripsTab,
      @NonNull TextView valueTextView, @NonNull ImageView workImageView1,
      @NonNull TextView workMilesLabel, @NonNull TextView workMilesLabelSummary,
      @NonNull TextView workMilesLabelTeam, @NonNull TextView workMilesValue,
      @NonNull TextView workMilesValueSummary) {
    this.rootView = rootView;
    this.alertCard = alertCard;
    this.alertCardHide = alertCardHide;
    this.alertCardTitle = alertCardTitle;
    this.appBarLayout = appBarLayout;
    this.back = back;
    this.downArrow = downArrow;
    this.headerProgressBar1 = headerProgressBar1;
    this.left1 = left1;
    this.leftArrow1 = leftArrow1;
    this.leftArrowExtension1 = leftArrowExtension1;
    this.personalImageView1 = personalImageView1;
    this.right = right;
    this.right1 = right1;
    this.rightArrow1 = rightArrow1;
    this.rightArrowExtension1 = rightArrowExtension1;
    this.selectMultiple = selectMultiple;
    this.summaryTab1 = summaryTab1;
    this.teamTopBar = teamTopBar;
    this.teamTopBarLabel = teamTopBarLabel;
    this.teamTopBarTabs = teamTopBarTabs;
    this.topBarContainer = topBarContainer;
    this.topBarContainerSingleLine = topBarContainerSingleLine;
    this.tripsTab = tripsTab;
    this.valueTextView = valueTextView;
    this.workImageView1 = workImageView1;
    this.workMilesLabel = workMilesLabel;
    this.workMilesLabelSummary = workMilesLabelSummary;
    this.workMilesLabelTeam = workMilesLabelTeam;
    this.workMilesValue = workMilesValue;
    this.workMilesValueSummary = workMilesValueSummary;
  }

  /**
   * Narrows the plain View that the ViewBinding interface declares to AppBarLayout, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the root is not attached anywhere. The caller must add getRoot to a hierarchy
   * itself.
   */
  @NonNull
  public static LayoutSummaryViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static LayoutSummaryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflating with attachToRoot true returns the
    // parent instead of the new layout root, which bind could not use. The parent still supplies
    // layout parameters for the root.
    View root = inflater.inflate(R.layout.layout_summary_view, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs. The lookups search only beneath root, so attaching
      // does not change which views are found.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere as well as one from inflate. Each call repeats every lookup
   * and returns a new binding over the same views, so keeping one binding avoids redoing the
   * search.
   */
  @NonNull
  public static LayoutSummaryViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block gives every failed lookup a single exit. break leaves the block with id
    // still naming the failed view, while full success returns from inside the block and never
    // reaches the throw below.
    missingId: {
      id = R.id.alert_card;
      // findChildViewById searches the root's descendants, not the root itself, and its result is
      // cast to the variable's type. A view with this ID but of another class fails with
      // ClassCastException instead of returning null.
      ConstraintLayout alertCard = ViewBindings.findChildViewById(rootView, id);
      if (alertCard == null) {
        break missingId;
      }

      id = R.id.alert_card_hide;
      ImageButton alertCardHide = ViewBindings.findChildViewById(rootView, id);
      if (alertCardHide == null) {
        break missingId;
      }

      id = R.id.alert_card_title;
      TextView alertCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertCardTitle == null) {
        break missingId;
      }

      // The root is the app bar itself, so it is cast instead of looked up. A root of another
      // class throws ClassCastException here, after the three alert-card lookups have already
      // succeeded.
      AppBarLayout appBarLayout = (AppBarLayout) rootView;

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.down_arrow;
      ImageView downArrow = ViewBindings.findChildViewById(rootView, id);
      if (downArrow == null) {
        break missingId;
      }

      id = R.id.headerProgressBar1;
      ProgressBar headerProgressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (headerProgressBar1 == null) {
        break missingId;
      }

      id = R.id.left1;
      TextView left1 = ViewBindings.findChildViewById(rootView, id);
      if (left1 == null) {
        break missingId;
      }

      id = R.id.leftArrow1;
      ImageView leftArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (leftArrow1 == null) {
        break missingId;
      }

      id = R.id.leftArrowExtension1;
      View leftArrowExtension1 = ViewBindings.findChildViewById(rootView, id);
      if (leftArrowExtension1 == null) {
        break missingId;
      }

      id = R.id.personalImageView1;
      ImageView personalImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (personalImageView1 == null) {
        break missingId;
      }

      id = R.id.right;
      TextView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.right1;
      TextView right1 = ViewBindings.findChildViewById(rootView, id);
      if (right1 == null) {
        break missingId;
      }

      id = R.id.rightArrow1;
      ImageView rightArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow1 == null) {
        break missingId;
      }

      id = R.id.rightArrowExtension1;
      View rightArrowExtension1 = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowExtension1 == null) {
        break missingId;
      }

      id = R.id.select_multiple;
      ImageButton selectMultiple = ViewBindings.findChildViewById(rootView, id);
      if (selectMultiple == null) {
        break missingId;
      }

      id = R.id.summary_tab_1;
      TabItem summaryTab1 = ViewBindings.findChildViewById(rootView, id);
      if (summaryTab1 == null) {
        break missingId;
      }

      id = R.id.team_top_bar;
      AppBarLayout teamTopBar = ViewBindings.findChildViewById(rootView, id);
      if (teamTopBar == null) {
        break missingId;
      }

      id = R.id.team_top_bar_label;
      TextView teamTopBarLabel = ViewBindings.findChildViewById(rootView, id);
      if (teamTopBarLabel == null) {
        break missingId;
      }

      id = R.id.team_top_bar_tabs;
      TabLayout teamTopBarTabs = ViewBindings.findChildViewById(rootView, id);
      if (teamTopBarTabs == null) {
        break missingId;
      }

      id = R.id.top_bar_container;
      ConstraintLayout topBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainer == null) {
        break missingId;
      }

      id = R.id.top_bar_container_single_line;
      ConstraintLayout topBarContainerSingleLine = ViewBindings.findChildViewById(rootView, id);
      if (topBarContainerSingleLine == null) {
        break missingId;
      }

      id = R.id.trips_tab;
      TabItem tripsTab = ViewBindings.findChildViewById(rootView, id);
      if (tripsTab == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      id = R.id.workImageView1;
      ImageView workImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (workImageView1 == null) {
        break missingId;
      }

      id = R.id.work_miles_label;
      TextView workMilesLabel = ViewBindings.findChildViewById(rootView, id);
      if (workMilesLabel == null) {
        break missingId;
      }

      id = R.id.work_miles_label_summary;
      TextView workMilesLabelSummary = ViewBindings.findChildViewById(rootView, id);
      if (workMilesLabelSummary == null) {
        break missingId;
      }

      id = R.id.work_miles_label_team;
      TextView workMilesLabelTeam = ViewBindings.findChildViewById(rootView, id);
      if (workMilesLabelTeam == null) {
        break missingId;
      }

      id = R.id.work_miles_value;
      TextView workMilesValue = ViewBindings.findChildViewById(rootView, id);
      if (workMilesValue == null) {
        break missingId;
      }

      id = R.id.work_miles_value_summary;
      TextView workMilesValueSummary = ViewBindings.findChildViewById(rootView, id);
      if (workMilesValueSummary == null) {
        break missingId;
      }

      // The root is cast again for the constructor's first argument. It is the same object as
      // appBarLayout, so the private root and the public field point to one view.
      return new LayoutSummaryViewBinding((AppBarLayout) rootView, alertCard, alertCardHide,
          alertCardTitle, appBarLayout, back, downArrow, headerProgressBar1, left1, leftArrow1,
          leftArrowExtension1, personalImageView1, right, right1, rightArrow1, rightArrowExtension1,
          selectMultiple, summaryTab1, teamTopBar, teamTopBarLabel, teamTopBarTabs, topBarContainer,
          topBarContainerSingleLine, tripsTab, valueTextView, workImageView1, workMilesLabel,
          workMilesLabelSummary, workMilesLabelTeam, workMilesValue, workMilesValueSummary);
    }
    // getResourceName turns the integer ID back into its package:type/entry name. For example, if
    // the back lookup fails, the message ends with the id entry back, which points straight at the
    // layout element to check.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's @NonNull return promise. If both down_arrow and trips_tab are absent,
    // only down_arrow is reported, because its lookup runs first and breaks out before trips_tab
    // is tried.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
