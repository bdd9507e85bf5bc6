/*
 * Fills a TransactionFragment's view fields from an inflated layout and clears them again in
 * unbind. Every lookup is optional, so any id missing from the layout leaves that field null, and
 * the fragment must null-check these fields before using them. No click listeners are attached
 * here, so unbinding only drops the references, and calling unbind twice throws.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.galsatix.ui.view.EvEditTextView;
import com.galsatix.ui.view.EvTagView;
import com.galsatix.ui.view.EvTextView;

public final class TransactionFragment_ViewBinding implements Unbinder {
  private TransactionFragment target;

  public TransactionFragment_ViewBinding(TransactionFragment target, View source) {
    this.target = target;

    // An optional typed lookup returns null for an absent id, but it still type-checks a view that
    // is present and fails binding if that view's class does not match.
    target.dateView = Utils.findOptionalViewAsType(source, R.id.date, "field 'dateView'", EvTextView.class);
    target.businessLineView = Utils.findOptionalViewAsType(source, R.id.business_line, "field 'businessLineView'", EvTextView.class);
    target.categoryView = Utils.findOptionalViewAsType(source, R.id.category, "field 'categoryView'", EvTextView.class);
    target.amountView = Utils.findOptionalViewAsType(source, R.id.amount, "field 'amountView'", EditText.class);
    target.notesView = Utils.findOptionalViewAsType(source, R.id.notes, "field 'notesView'", EvEditTextView.class);
    target.merchantView = Utils.findOptionalViewAsType(source, R.id.merchant, "field 'merchantView'", EvTextView.class);
    target.receiptButton = Utils.findOptionalViewAsType(source, R.id.receipt, "field 'receiptButton'", ImageButton.class);
    target.addReceiptLabel = Utils.findOptionalViewAsType(source, R.id.add_receipt_label, "field 'addReceiptLabel'", TextView.class);
    target.plaidBox = Utils.findOptionalViewAsType(source, R.id.plaidBox, "field 'plaidBox'", ConstraintLayout.class);
    target.plaid = Utils.findOptionalViewAsType(source, R.id.plaid, "field 'plaid'", TextView.class);
    target.plaidCategory = Utils.findOptionalViewAsType(source, R.id.plaid_category, "field 'plaidCategory'", TextView.class);
    target.plaidCategoryDescription = Utils.findOptionalViewAsType(source, R.id.plaid_category_description, "field 'plaidCategoryDescription'", TextView.class);
    // These two use a plain findViewById, so they get no type check and no descriptive error, and
    // they are null when the id is absent.
    target.plaidCategoryDivider = source.findViewById(R.id.plaid_category_divider);
    target.bannerContainer = source.findViewById(R.id.banner_container);
    target.bannerMessage = Utils.findOptionalViewAsType(source, R.id.banner_message, "field 'bannerMessage'", TextView.class);
    target.bannerIcon = Utils.findOptionalViewAsType(source, R.id.banner_icon, "field 'bannerIcon'", ImageView.class);
    target.reportName = Utils.findOptionalViewAsType(source, R.id.report_name, "field 'reportName'", EvTextView.class);
    target.tagsContainer = Utils.findOptionalViewAsType(source, R.id.tags_container, "field 'tagsContainer'", EvTagView.class);
    // The save button is optional too, so a layout without one leaves saveButton null.
    target.saveButton = Utils.findOptionalViewAsType(source, R.id.save_button, "field 'saveButton'", Button.class);
  }

  @Override
  public void unbind() {
    // Reading the target into a local and nulling the field first makes a repeated unbind fail
    // fast instead of running twice.
    TransactionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.businessLineView = null;
    target.categoryView = null;
    target.amountView = null;
    target.notesView = null;
    target.merchantView = null;
    target.receiptButton = null;
    target.addReceiptLabel = null;
    target.plaidBox = null;
    target.plaid = null;
    target.plaidCategory = null;
    target.plaidCategoryDescription = null;
    target.plaidCategoryDivider = null;
    target.bannerContainer = null;
    target.bannerMessage = null;
    target.bannerIcon = null;
    target.reportName = null;
    target.tagsContainer = null;
    target.saveButton = null;
  }
}
