/*
 * Gives typed access to the fifteen child views of the dialog_filter_transactions layout through
 * final public fields. The one-argument inflate calls the three-argument one. That method inflates
 * the layout, adds the root to a parent when asked, and passes the root to bind. bind can also
 * take a view tree inflated some other way. It looks up each child by id in a fixed order, then
 * either builds an instance through the private constructor or throws with the first id it could
 * not find.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class DialogFilterTransactionsBinding implements ViewBinding {
  /**
   * Exposed through getRoot, whose return type narrows ViewBinding's View to LinearLayout, so
   * callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the child view that bind found under the id matching the field's name,
   * typed as declared here.
   */
  @NonNull
  public final TextView bank;

  @NonNull
  public final LinearLayout bankContainer;

  @NonNull
  public final TextView category;

  @NonNull
  public final LinearLayout categoryContainer;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout datePicker;

  @NonNull
  public final LinearLayout datePickerTo;

  @NonNull
  public final TextView dateTo;

  @NonNull
  public final Button filter;

  @NonNull
  public final TextView purpose;

  @NonNull
  public final LinearLayout purposeFilterContainer;

  @NonNull
  public final Button reset;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  @NonNull
  public final LinearLayout typeContainer;

  /**
   * Only stores the references, because bind has already done every lookup and null check.
   */
  private DialogFilterTransactionsBinding(@NonNull LinearLayout rootView, @NonNull TextView bank,
      @NonNull LinearLayout bankContainer, @NonNull TextView category,
      @NonNull LinearLayout categoryContainer, @NonNull TextView date,
      @NonNull LinearLayout datePicker, @NonNull LinearLayout datePickerTo, @NonNull TextView dateTo,
      @NonNull Button filter, @NonNull TextView purpose,
      @NonNull LinearLayout purposeFilterContainer, @NonNull Button reset, @NonNull TextView title,
      @NonNull TextView type, @NonNull LinearLayout typeContainer) {
    this.rootView = rootView;
    this.bank = bank;
    this.bankContainer = bankContainer;
    this.category = category;
    this.categoryContainer = categoryContainer;
    this.date = date;
    this.datePicker = datePicker;
    this.datePickerTo = datePickerTo;
    this.dateTo = dateTo;
    this.filter = filter;
    this.purpose = purpose;
    this.purposeFilterContainer = purposeFilterContainer;
    this.reset = reset;
    this.title = title;
    this.type = type;
    this.typeContainer = typeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFilterTransactionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFilterTransactionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. A non-null parent still lets it build the root's layout params from the XML.
    View root = inflater.inflate(R.layout.dialog_filter_transactions, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the root is already inside the parent
    // when bind throws.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, and every required id must sit among its descendants. A wrong
   * root type fails at the cast just before the return.
   */
  @NonNull
  public static DialogFilterTransactionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves the failing id in place. For example,
    // if bank and bank_container are found but category is absent, id equals R.id.category when
    // the block exits.
    missingId: {
      id = R.id.bank;
      // findChildViewById searches rootView's children, not rootView itself. If it finds a view
      // whose class differs from the declared one, this assignment fails with ClassCastException.
      TextView bank = ViewBindings.findChildViewById(rootView, id);
      if (bank == null) {
        break missingId;
      }

      id = R.id.bank_container;
      LinearLayout bankContainer = ViewBindings.findChildViewById(rootView, id);
      if (bankContainer == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_container;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_picker;
      LinearLayout datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.date_picker_to;
      LinearLayout datePickerTo = ViewBindings.findChildViewById(rootView, id);
      if (datePickerTo == null) {
        break missingId;
      }

      id = R.id.date_to;
      TextView dateTo = ViewBindings.findChildViewById(rootView, id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.filter;
      Button filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.purpose;
      TextView purpose = ViewBindings.findChildViewById(rootView, id);
      if (purpose == null) {
        break missingId;
      }

      id = R.id.purpose_filter_container;
      LinearLayout purposeFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (purposeFilterContainer == null) {
        break missingId;
      }

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_container;
      LinearLayout typeContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeContainer == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned a view.
      return new DialogFilterTransactionsBinding((LinearLayout) rootView, bank, bankContainer,
          category, categoryContainer, date, datePicker, datePickerTo, dateTo, filter, purpose,
          purposeFilterContainer, reset, title, type, typeContainer);
    }
    // Turns the numeric id into its full resource name, in package:id/name form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at creation time means every field of a returned binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
