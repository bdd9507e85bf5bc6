/*
 * Binds the report_flag_item layout: a LinearLayout carrying a rule name and a rule description.
 * bind checks the description first, then the name, and throws naming the first one absent;
 * otherwise it returns a binding whose two text fields are non-null.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ReportFlagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ruleDescription;

  @NonNull
  public final TextView ruleName;

  private ReportFlagItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ruleDescription, @NonNull TextView ruleName) {
    this.rootView = rootView;
    this.ruleDescription = ruleDescription;
    this.ruleName = ruleName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportFlagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes produce no LayoutParams; pass the target
    // container to the other overload when the item sits in a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportFlagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_flag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportFlagItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.ruleDescription;
      TextView ruleDescription = ViewBindings.findChildViewById(rootView, id);
      if (ruleDescription == null) {
        break missingId;
      }

      id = R.id.ruleName;
      TextView ruleName = ViewBindings.findChildViewById(rootView, id);
      if (ruleName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails with ClassCastException.
      return new ReportFlagItemBinding((LinearLayout) rootView, ruleDescription, ruleName);
    }
    // If both views are missing, only ruleDescription is reported, because the lookups stop at the
    // first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
