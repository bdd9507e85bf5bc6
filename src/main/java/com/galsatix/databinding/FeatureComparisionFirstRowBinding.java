/*
 * Gives typed access to the views of R.layout.feature_comparision_first_row: a root
 * ConstraintLayout and five TextViews. Both inflate overloads build the tree and pass its root to
 * bind. bind is the only path to the private constructor, and it either returns a filled instance
 * or throws.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FeatureComparisionFirstRowBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final TextView featureName;

@NonNull
public final TextView labelCompare;

@NonNull
public final TextView plan1Support;

@NonNull
public final TextView plan2Support;

@NonNull
public final TextView plan3Support;

private FeatureComparisionFirstRowBinding(@NonNull ConstraintLayout rootView,
    @NonNull TextView featureName, @NonNull TextView labelCompare, @NonNull TextView plan1Support,
    @NonNull TextView plan2Support, @NonNull TextView plan3Support) {
  this.rootView = rootView;
  this.featureName = featureName;
  this.labelCompare = labelCompare;
  this.plan1Support = plan1Support;
  this.plan2Support = plan2Support;
  this.plan3Support = plan3Support;
}

@Override
public ConstraintLayout getRoot() {
  return rootView;
}

public static FeatureComparisionFirstRowBinding inflate(LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

public static FeatureComparisionFirstRowBinding inflate(LayoutInflater inflater,
    ViewGroup parent, boolean attachToParent) {
  // Passing false makes inflate return the new root instead of parent, and bind must receive that
  // root; attaching, when asked, is done by addView below.
  View root = inflater.inflate(R.layout.feature_comparision_first_row, parent, false);
  // parent must be non-null whenever attachToParent is true.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * rootView must be a ConstraintLayout, or the cast before the return throws ClassCastException.
 */
public static FeatureComparisionFirstRowBinding bind(View rootView) {
  int id;
  // Any break leaves this labelled block with id holding the id that was not found, so the code
  // after it reports that one. Lookups run in field order, so when several views are absent only
  // the first is named, feature_name before label_compare.
  missingId: {
    id = R.id.feature_name;
    TextView featureName = ViewBindings.findChildViewById(rootView, id);
    if (featureName == null) {
      break missingId;
    }

    id = R.id.label_compare;
    TextView labelCompare = ViewBindings.findChildViewById(rootView, id);
    if (labelCompare == null) {
      break missingId;
    }

    id = R.id.plan1Support;
    TextView plan1Support = ViewBindings.findChildViewById(rootView, id);
    if (plan1Support == null) {
      break missingId;
    }

    id = R.id.plan2Support;
    TextView plan2Support = ViewBindings.findChildViewById(rootView, id);
    if (plan2Support == null) {
      break missingId;
    }

    id = R.id.plan3Support;
    TextView plan3Support = ViewBindings.findChildViewById(rootView, id);
    if (plan3Support == null) {
      break missingId;
    }

    return new FeatureComparisionFirstRowBinding((ConstraintLayout) rootView, featureName,
        labelCompare, plan1Support, plan2Support, plan3Support);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
