/*
 * Holds direct references to every view of R.layout.feature_comparision_item, whose root is a
 * LinearLayout: five TextViews, three ImageViews and three nested LinearLayouts, most of them in
 * sets numbered 1 to 3. inflate builds the tree and delegates to bind, which resolves each id once
 * and either returns an instance with every field set or throws NullPointerException. The fields
 * are final and public, so callers can change the views' content but never which views a binding
 * points to.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FeatureComparisionItemBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

/**
 * accessScope1 to accessScope3, status1 to status3 and support1 to support3 share suffixes, but
 * nothing here links them, so a caller keeping them in step must do it itself.
 */
@NonNull
public final TextView accessScope1;

@NonNull
public final TextView accessScope2;

@NonNull
public final TextView accessScope3;

@NonNull
public final TextView featureName;

@NonNull
public final ImageView status1;

@NonNull
public final ImageView status2;

@NonNull
public final ImageView status3;

@NonNull
public final LinearLayout support1;

@NonNull
public final LinearLayout support2;

@NonNull
public final LinearLayout support3;

@NonNull
public final TextView tvNew;

private FeatureComparisionItemBinding(@NonNull LinearLayout rootView,
    @NonNull TextView accessScope1, @NonNull TextView accessScope2, @NonNull TextView accessScope3,
    @NonNull TextView featureName, @NonNull ImageView status1, @NonNull ImageView status2,
    @NonNull ImageView status3, @NonNull LinearLayout support1, @NonNull LinearLayout support2,
    @NonNull LinearLayout support3, @NonNull TextView tvNew) {
  this.rootView = rootView;
  this.accessScope1 = accessScope1;
  this.accessScope2 = accessScope2;
  this.accessScope3 = accessScope3;
  this.featureName = featureName;
  this.status1 = status1;
  this.status2 = status2;
  this.status3 = status3;
  this.support1 = support1;
  this.support2 = support2;
  this.support3 = support3;
  this.tvNew = tvNew;
}

@Override
public LinearLayout getRoot() {
  return rootView;
}

/**
 * Same as inflate(inflater, null, false): the root stays detached and gets no layout params from a
 * parent.
 */
public static FeatureComparisionItemBinding inflate(LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

public static FeatureComparisionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
    boolean attachToParent) {
  // inflate is told not to attach so that it returns the new root; with true it would hand bind
  // the parent instead.
  View root = inflater.inflate(R.layout.feature_comparision_item, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * The eleven lookups run in the order the fields are declared. A failure at status2, for example,
 * means accessScope1 through status1 were found and support1 onward were never checked.
 */
public static FeatureComparisionItemBinding bind(View rootView) {
  int id;
  missingId: {
    id = R.id.access_scope1;
    TextView accessScope1 = ViewBindings.findChildViewById(rootView, id);
    if (accessScope1 == null) {
      break missingId;
    }

    id = R.id.access_scope2;
    TextView accessScope2 = ViewBindings.findChildViewById(rootView, id);
    if (accessScope2 == null) {
      break missingId;
    }

    id = R.id.access_scope3;
    TextView accessScope3 = ViewBindings.findChildViewById(rootView, id);
    if (accessScope3 == null) {
      break missingId;
    }

    id = R.id.feature_name;
    TextView featureName = ViewBindings.findChildViewById(rootView, id);
    if (featureName == null) {
      break missingId;
    }

    id = R.id.status1;
    ImageView status1 = ViewBindings.findChildViewById(rootView, id);
    if (status1 == null) {
      break missingId;
    }

    id = R.id.status2;
    ImageView status2 = ViewBindings.findChildViewById(rootView, id);
    if (status2 == null) {
      break missingId;
    }

    id = R.id.status3;
    ImageView status3 = ViewBindings.findChildViewById(rootView, id);
    if (status3 == null) {
      break missingId;
    }

    id = R.id.support1;
    LinearLayout support1 = ViewBindings.findChildViewById(rootView, id);
    if (support1 == null) {
      break missingId;
    }

    id = R.id.support2;
    LinearLayout support2 = ViewBindings.findChildViewById(rootView, id);
    if (support2 == null) {
      break missingId;
    }

    id = R.id.support3;
    LinearLayout support3 = ViewBindings.findChildViewById(rootView, id);
    if (support3 == null) {
      break missingId;
    }

    id = R.id.tvNew;
    TextView tvNew = ViewBindings.findChildViewById(rootView, id);
    if (tvNew == null) {
      break missingId;
    }

    // The cast requires rootView to be a LinearLayout; otherwise ClassCastException is thrown
    // here, after all eleven children were found.
    return new FeatureComparisionItemBinding((LinearLayout) rootView, accessScope1, accessScope2,
        accessScope3, featureName, status1, status2, status3, support1, support2, support3, tvNew);
  }
  // id still holds the value from the failed step, so getResourceName yields the missing view's
  // full resource name for the exception text.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
