/*
 * Holds typed references to the views of the column_tax_status layout so callers avoid repeated id
 * lookups. Callers either use one of the two inflate methods, which end in bind, or pass an
 * already inflated root straight to bind. bind looks up nine child views by id in a fixed order.
 * The private constructor runs only after every one of them is found; the first missing id aborts
 * with a NullPointerException naming it. All fields are final, so a binding keeps pointing at the
 * same view objects as the root it was built from.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.taxcenter.columntax.ColumnTaxInfoStatus;
import com.galsatix.ui.view.LoadingButton;

public final class ColumnTaxStatusBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ColumnTaxInfoStatus taxInfoFederal;

  @NonNull
  public final ColumnTaxInfoStatus taxInfoStates;

  @NonNull
  public final LoadingButton taxStatusBtn;

  @NonNull
  public final TextView taxStatusDescription;

  @NonNull
  public final TextView taxStatusLabel;

  @NonNull
  public final CardView taxStatusLabelContent;

  @NonNull
  public final LinearLayout taxStatusMultipleContent;

  @NonNull
  public final LinearLayout taxStatusMultipleList;

  @NonNull
  public final TextView taxStatusTitle;

  private ColumnTaxStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ColumnTaxInfoStatus taxInfoFederal, @NonNull ColumnTaxInfoStatus taxInfoStates,
      @NonNull LoadingButton taxStatusBtn, @NonNull TextView taxStatusDescription,
      @NonNull TextView taxStatusLabel, @NonNull CardView taxStatusLabelContent,
      @NonNull LinearLayout taxStatusMultipleContent, @NonNull LinearLayout taxStatusMultipleList,
      @NonNull TextView taxStatusTitle) {
    this.rootView = rootView;
    this.taxInfoFederal = taxInfoFederal;
    this.taxInfoStates = taxInfoStates;
    this.taxStatusBtn = taxStatusBtn;
    this.taxStatusDescription = taxStatusDescription;
    this.taxStatusLabel = taxStatusLabel;
    this.taxStatusLabelContent = taxStatusLabelContent;
    this.taxStatusMultipleContent = taxStatusMultipleContent;
    this.taxStatusMultipleList = taxStatusMultipleList;
    this.taxStatusTitle = taxStatusTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColumnTaxStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColumnTaxStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the parent only supplies layout params. Attaching
    // happens separately below, so bind receives the layout's own root rather than the parent that
    // inflate would return when attaching.
    View root = inflater.inflate(R.layout.column_tax_status, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColumnTaxStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Each step stores its id in id before searching, so a break from any check leaves id holding
    // the first id, in the order listed here, that was not found.
    missingId: {
      id = R.id.tax_info_federal;
      ColumnTaxInfoStatus taxInfoFederal = ViewBindings.findChildViewById(rootView, id);
      if (taxInfoFederal == null) {
        break missingId;
      }

      id = R.id.tax_info_states;
      ColumnTaxInfoStatus taxInfoStates = ViewBindings.findChildViewById(rootView, id);
      if (taxInfoStates == null) {
        break missingId;
      }

      id = R.id.tax_status_btn;
      LoadingButton taxStatusBtn = ViewBindings.findChildViewById(rootView, id);
      if (taxStatusBtn == null) {
        break missingId;
      }

      id = R.id.tax_status_description;
      TextView taxStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (taxStatusDescription == null) {
        break missingId;
      }

      id = R.id.tax_status_label;
      TextView taxStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxStatusLabel == null) {
        break missingId;
      }

      id = R.id.tax_status_label_content;
      CardView taxStatusLabelContent = ViewBindings.findChildViewById(rootView, id);
      if (taxStatusLabelContent == null) {
        break missingId;
      }

      id = R.id.tax_status_multiple_content;
      LinearLayout taxStatusMultipleContent = ViewBindings.findChildViewById(rootView, id);
      if (taxStatusMultipleContent == null) {
        break missingId;
      }

      id = R.id.tax_status_multiple_list;
      LinearLayout taxStatusMultipleList = ViewBindings.findChildViewById(rootView, id);
      if (taxStatusMultipleList == null) {
        break missingId;
      }

      id = R.id.tax_status_title;
      TextView taxStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (taxStatusTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; a root of another type passed to
      // bind fails here with a ClassCastException.
      return new ColumnTaxStatusBinding((LinearLayout) rootView, taxInfoFederal, taxInfoStates,
          taxStatusBtn, taxStatusDescription, taxStatusLabel, taxStatusLabelContent,
          taxStatusMultipleContent, taxStatusMultipleList, taxStatusTitle);
    }
    // Turns the numeric id into its full resource name, for example one ending in tax_status_btn
    // when the third lookup fails, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
