/*
 * Binds the column_tax_info_status layout, a LinearLayout holding a tax header label, a header dot
 * icon and a description label. inflate builds the tree and delegates to bind, which verifies the
 * three children. bind either returns a binding with final references or throws naming the first
 * missing id.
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

public final class ColumnTaxInfoStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView taxDescriptionLabel;

  /**
   * Typed as ImageView, so the view under tax_header_dot_icon must be an ImageView or a subclass.
   */
  @NonNull
  public final ImageView taxHeaderDotIcon;

  @NonNull
  public final TextView taxHeaderLabel;

  private ColumnTaxInfoStatusBinding(@NonNull LinearLayout rootView,
      @NonNull TextView taxDescriptionLabel, @NonNull ImageView taxHeaderDotIcon,
      @NonNull TextView taxHeaderLabel) {
    this.rootView = rootView;
    this.taxDescriptionLabel = taxDescriptionLabel;
    this.taxHeaderDotIcon = taxHeaderDotIcon;
    this.taxHeaderLabel = taxHeaderLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColumnTaxInfoStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is detached and carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColumnTaxInfoStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, but attaching is done by the addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.column_tax_info_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColumnTaxInfoStatusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is description, dot icon, header; the first absent view in this order is the
      // one reported.
      id = R.id.tax_description_label;
      TextView taxDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.tax_header_dot_icon;
      ImageView taxHeaderDotIcon = ViewBindings.findChildViewById(rootView, id);
      if (taxHeaderDotIcon == null) {
        break missingId;
      }

      id = R.id.tax_header_label;
      TextView taxHeaderLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxHeaderLabel == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root class makes this cast throw.
      return new ColumnTaxInfoStatusBinding((LinearLayout) rootView, taxDescriptionLabel,
          taxHeaderDotIcon, taxHeaderLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
