/*
 * Binds the fragment_business_lines layout to typed fields: a FloatingActionButton, a RecyclerView
 * and a ScrollView found by id, plus the root CoordinatorLayout exposed as container. The inflate
 * overloads build the tree and pass it to bind. bind stops at the first absent view and throws
 * with its resource name, so a returned binding never holds a null field.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentBusinessLinesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton addIncomeSourceFab;

  /**
   * Same object as rootView, made public by the cast in bind instead of an id lookup.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final RecyclerView rvWork;

  @NonNull
  public final ScrollView scrollViewBusinessLines;

  private FragmentBusinessLinesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addIncomeSourceFab, @NonNull CoordinatorLayout container,
      @NonNull RecyclerView rvWork, @NonNull ScrollView scrollViewBusinessLines) {
    this.rootView = rootView;
    this.addIncomeSourceFab = addIncomeSourceFab;
    this.container = container;
    this.rvWork = rvWork;
    this.scrollViewBusinessLines = scrollViewBusinessLines;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBusinessLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBusinessLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root, which bind
    // needs. The parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_business_lines, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBusinessLinesBinding bind(@NonNull View rootView) {
    int id;
    // Example: if add_income_source_fab exists but rv_work does not, the break leaves id as
    // R.id.rv_work and scroll_view_business_lines is never looked up.
    missingId: {
      id = R.id.add_income_source_fab;
      FloatingActionButton addIncomeSourceFab = ViewBindings.findChildViewById(rootView, id);
      if (addIncomeSourceFab == null) {
        break missingId;
      }

      // The root cannot be found through findChildViewById, which searches below it. A root that
      // is not a CoordinatorLayout throws ClassCastException here, before rv_work is looked up.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.rv_work;
      RecyclerView rvWork = ViewBindings.findChildViewById(rootView, id);
      if (rvWork == null) {
        break missingId;
      }

      id = R.id.scroll_view_business_lines;
      ScrollView scrollViewBusinessLines = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewBusinessLines == null) {
        break missingId;
      }

      return new FragmentBusinessLinesBinding((CoordinatorLayout) rootView, addIncomeSourceFab,
          container, rvWork, scrollViewBusinessLines);
    }
    // Only reachable by a break. Names the first absent view in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
