/*
 * Binds the activity_galsatix layout. bind fills eleven public view fields under a FrameLayout
 * root: ten come from child lookups, and drawerLayout is the root itself, so drawerLayout and
 * getRoot return the same object. The fields include two RecyclerViews, purposesRecyclerView and
 * reportsList, along with the surrounding layouts, the two buttons, the floating action button and
 * the SwipeRefreshLayout. inflate only expands the layout and delegates to bind.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds activity_galsatix. All ten looked-up views must exist, or bind throws
 * NullPointerException naming the first missing one.
 */
public final class ActivityGalsatixBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FloatingActionButton addPurposeFab;

  @NonNull
  public final Button buttonEditPurpose;

  @NonNull
  public final Button cancel;

  @NonNull
  public final RelativeLayout cancelBox;

  /**
   * Same instance as rootView; bind takes it from a cast of the root, not from an id lookup.
   */
  @NonNull
  public final FrameLayout drawerLayout;

  @NonNull
  public final RelativeLayout purposeOverlayLayout;

  @NonNull
  public final RecyclerView purposesRecyclerView;

  @NonNull
  public final SwipeRefreshLayout reportSwipeRefreshLayout;

  @NonNull
  public final RelativeLayout reportsContainer;

  @NonNull
  public final RelativeLayout reportsEmpty;

  @NonNull
  public final RecyclerView reportsList;

  /**
   * Takes rootView and drawerLayout separately, although bind passes the same FrameLayout for
   * both.
   */
  private ActivityGalsatixBinding(@NonNull FrameLayout rootView,
      @NonNull FloatingActionButton addPurposeFab, @NonNull Button buttonEditPurpose,
      @NonNull Button cancel, @NonNull RelativeLayout cancelBox, @NonNull FrameLayout drawerLayout,
      @NonNull RelativeLayout purposeOverlayLayout, @NonNull RecyclerView purposesRecyclerView,
      @NonNull SwipeRefreshLayout reportSwipeRefreshLayout, @NonNull RelativeLayout reportsContainer,
      @NonNull RelativeLayout reportsEmpty, @NonNull RecyclerView reportsList) {
    this.rootView = rootView;
    this.addPurposeFab = addPurposeFab;
    this.buttonEditPurpose = buttonEditPurpose;
    this.cancel = cancel;
    this.cancelBox = cancelBox;
    this.drawerLayout = drawerLayout;
    this.purposeOverlayLayout = purposeOverlayLayout;
    this.purposesRecyclerView = purposesRecyclerView;
    this.reportSwipeRefreshLayout = reportSwipeRefreshLayout;
    this.reportsContainer = reportsContainer;
    this.reportsEmpty = reportsEmpty;
    this.reportsList = reportsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalsatixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @SuppressWarnings({"PrivateAlwaysUsed", "UnusedDeclaration"})
  @NonNull
  public static ActivityGalsatixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so layout params from parent still apply without attaching;
    // attaching happens through addView below, and only when requested.
    @NonNull View root = inflater.inflate(R.layout.activity_galsatix, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id is reported: with both cancel and reports_list missing, the
   * exception names cancel, the third lookup.
   */
  @NonNull
  public static ActivityGalsatixBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.add_purpose_fab;
      FloatingActionButton addPurposeFab = ViewBindings.findChildViewById(rootView, id);
      if (addPurposeFab == null) {
        break missingId;
      }

      id = R.id.button_edit_purpose;
      Button buttonEditPurpose = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditPurpose == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cancelBox;
      RelativeLayout cancelBox = ViewBindings.findChildViewById(rootView, id);
      if (cancelBox == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root is cast directly and
      // no id is checked for it; a root that is not a FrameLayout throws ClassCastException here,
      // after the first four lookups have succeeded.
      FrameLayout drawerLayout = (FrameLayout) rootView;

      id = R.id.purposeOverlayLayout;
      RelativeLayout purposeOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (purposeOverlayLayout == null) {
        break missingId;
      }

      id = R.id.purposes_recycler_view;
      RecyclerView purposesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (purposesRecyclerView == null) {
        break missingId;
      }

      id = R.id.reportSwipeRefreshLayout;
      SwipeRefreshLayout reportSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.reportsContainer;
      RelativeLayout reportsContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportsContainer == null) {
        break missingId;
      }

      id = R.id.reportsEmpty;
      RelativeLayout reportsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (reportsEmpty == null) {
        break missingId;
      }

      id = R.id.reports_list;
      RecyclerView reportsList = ViewBindings.findChildViewById(rootView, id);
      if (reportsList == null) {
        break missingId;
      }

      // Second cast of the same root; it cannot fail, because the cast above has already
      // succeeded.
      return new ActivityGalsatixBinding((FrameLayout) rootView, addPurposeFab, buttonEditPurpose,
          cancel, cancelBox, drawerLayout, purposeOverlayLayout, purposesRecyclerView,
          reportSwipeRefreshLayout, reportsContainer, reportsEmpty, reportsList);
    }
    // id holds the id of the failed lookup and is never assigned for drawerLayout, because no id
    // is looked up for the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
