/*
 * Binds the expense form layout, R.layout.fragment_expense, to typed references for twenty-six
 * child views plus its ConstraintLayout root. inflate creates the view tree and passes it to bind.
 * bind looks each child up by id in a fixed order and stops at the first one that is absent. Only
 * when all are found does it build the instance through the private constructor. Several fields
 * use view classes from com.galsatix.ui.view, and each lookup returns whatever type the receiving
 * variable declares. Because construction happens only after a full set of successful lookups,
 * every public field is non-null once an instance exists.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.EvEditTextView;
import com.galsatix.ui.view.EvTagView;
import com.galsatix.ui.view.EvTextView;

public final class FragmentExpenseBinding implements ViewBinding {
  /**
   * The bound view itself, returned by getRoot; unlike the public fields, it is never searched for
   * by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addReceiptLabel;

  @NonNull
  public final EditText amount;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final TextView bannerMessage;

  @NonNull
  public final EvTextView businessLine;

  @NonNull
  public final EvTextView category;

  @NonNull
  public final EvTextView date;

  @NonNull
  public final ImageButton deleteReceipt;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final EvTextView merchant;

  @NonNull
  public final EvEditTextView notes;

  @NonNull
  public final TextView plaid;

  /**
   * A ConstraintLayout found by id among the root's descendants, unlike rootView, which is the
   * view passed to bind.
   */
  @NonNull
  public final ConstraintLayout plaidBox;

  @NonNull
  public final TextView plaidCategory;

  @NonNull
  public final TextView plaidCategoryDescription;

  /**
   * Typed as plain View, so bind accepts any view class under this id, and callers get only View
   * methods without a cast.
   */
  @NonNull
  public final View plaidCategoryDivider;

  /**
   * Also typed as plain View, so it is resolved with no class requirement beyond View.
   */
  @NonNull
  public final View plaidDivider;

  @NonNull
  public final ImageView plaidIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton receipt;

  @NonNull
  public final CardView receiptContainer;

  @NonNull
  public final EvTextView reportName;

  @NonNull
  public final Button saveButton;

  /**
   * Found by id like the other children, so here the ScrollView is not the root, unlike in the
   * favorite-place bindings.
   */
  @NonNull
  public final ScrollView scrollViewExpense;

  @NonNull
  public final EvTagView tagsContainer;

  /**
   * Arguments must arrive in this exact order, because several neighbouring parameters share a
   * type (businessLine, category and date are all EvTextView; plaidCategoryDivider and
   * plaidDivider are both View), so a swapped call would compile but wire the wrong view to a
   * field.
   */
  private FragmentExpenseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addReceiptLabel, @NonNull EditText amount,
      @NonNull LinearLayout bannerContainer, @NonNull ImageView bannerIcon,
      @NonNull TextView bannerMessage, @NonNull EvTextView businessLine,
      @NonNull EvTextView category, @NonNull EvTextView date,
      @NonNull ImageButton deleteReceipt, @NonNull LinearLayout infoContainer,
      @NonNull EvTextView merchant, @NonNull EvEditTextView notes, @NonNull TextView plaid,
      @NonNull ConstraintLayout plaidBox, @NonNull TextView plaidCategory,
      @NonNull TextView plaidCategoryDescription, @NonNull View plaidCategoryDivider,
      @NonNull View plaidDivider, @NonNull ImageView plaidIcon, @NonNull ProgressBar progressBar,
      @NonNull ImageButton receipt, @NonNull CardView receiptContainer,
      @NonNull EvTextView reportName, @NonNull Button saveButton,
      @NonNull ScrollView scrollViewExpense, @NonNull EvTagView tagsContainer) {
    this.rootView = rootView;
    this.addReceiptLabel = addReceiptLabel;
    this.amount = amount;
    this.bannerContainer = bannerContainer;
    this.bannerIcon = bannerIcon;
    this.bannerMessage = bannerMessage;
    this.businessLine = businessLine;
    this.category = category;
    this.date = date;
    this.deleteReceipt = deleteReceipt;
    this.infoContainer = infoContainer;
    this.merchant = merchant;
    this.notes = notes;
    this.plaid = plaid;
    this.plaidBox = plaidBox;
    this.plaidCategory = plaidCategory;
    this.plaidCategoryDescription = plaidCategoryDescription;
    this.plaidCategoryDivider = plaidCategoryDivider;
    this.plaidDivider = plaidDivider;
    this.plaidIcon = plaidIcon;
    this.progressBar = progressBar;
    this.receipt = receipt;
    this.receiptContainer = receiptContainer;
    this.reportName = reportName;
    this.saveButton = saveButton;
    this.scrollViewExpense = scrollViewExpense;
    this.tagsContainer = tagsContainer;
  }

  /**
   * Returns the same ConstraintLayout that bind cast from its argument; it is never null.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given layout params by a container; the
   * caller adds getRoot() itself.
   */
  @NonNull
  public static FragmentExpenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since the root is added with
   * parent.addView.
   */
  @NonNull
  public static FragmentExpenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build the root's layout params, and
    // it keeps the return value as the layout's own root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_expense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and lookup share one path, so an inflated layout that lacks a child fails here
    // exactly as a direct bind call would.
    return bind(root);
  }

  /**
   * Expects rootView to be the root of fragment_expense; the final cast to ConstraintLayout throws
   * ClassCastException for any other root type.
   */
  @NonNull
  public static FragmentExpenseBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each lookup assigns id before searching, so when a break jumps past the return, id still
    // names the view that was not found.
    missingId: {
      id = R.id.add_receipt_label;
      TextView addReceiptLabel = ViewBindings.findChildViewById(rootView, id);
      if (addReceiptLabel == null) {
        break missingId;
      }

      id = R.id.amount;
      // findChildViewById infers its return type from this variable, so if the view under
      // R.id.amount is not an EditText, the assignment throws ClassCastException instead of
      // breaking to the missing-view path.
      EditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.banner_container;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_icon;
      ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      id = R.id.banner_message;
      TextView bannerMessage = ViewBindings.findChildViewById(rootView, id);
      if (bannerMessage == null) {
        break missingId;
      }

      id = R.id.business_line;
      EvTextView businessLine = ViewBindings.findChildViewById(rootView, id);
      if (businessLine == null) {
        break missingId;
      }

      id = R.id.category;
      EvTextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.date;
      EvTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.delete_receipt;
      ImageButton deleteReceipt = ViewBindings.findChildViewById(rootView, id);
      if (deleteReceipt == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.merchant;
      EvTextView merchant = ViewBindings.findChildViewById(rootView, id);
      if (merchant == null) {
        break missingId;
      }

      id = R.id.notes;
      EvEditTextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.plaid;
      TextView plaid = ViewBindings.findChildViewById(rootView, id);
      if (plaid == null) {
        break missingId;
      }

      id = R.id.plaidBox;
      ConstraintLayout plaidBox = ViewBindings.findChildViewById(rootView, id);
      if (plaidBox == null) {
        break missingId;
      }

      id = R.id.plaid_category;
      TextView plaidCategory = ViewBindings.findChildViewById(rootView, id);
      if (plaidCategory == null) {
        break missingId;
      }

      id = R.id.plaid_category_description;
      TextView plaidCategoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (plaidCategoryDescription == null) {
        break missingId;
      }

      id = R.id.plaid_category_divider;
      // Only View is required here, so any view class carrying this id is accepted.
      View plaidCategoryDivider = ViewBindings.findChildViewById(rootView, id);
      if (plaidCategoryDivider == null) {
        break missingId;
      }

      id = R.id.plaid_divider;
      View plaidDivider = ViewBindings.findChildViewById(rootView, id);
      if (plaidDivider == null) {
        break missingId;
      }

      id = R.id.plaid_icon;
      ImageView plaidIcon = ViewBindings.findChildViewById(rootView, id);
      if (plaidIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.receipt;
      ImageButton receipt = ViewBindings.findChildViewById(rootView, id);
      if (receipt == null) {
        break missingId;
      }

      id = R.id.receipt_container;
      CardView receiptContainer = ViewBindings.findChildViewById(rootView, id);
      if (receiptContainer == null) {
        break missingId;
      }

      id = R.id.report_name;
      EvTextView reportName = ViewBindings.findChildViewById(rootView, id);
      if (reportName == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll_view_expense;
      ScrollView scrollViewExpense = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewExpense == null) {
        break missingId;
      }

      id = R.id.tags_container;
      EvTagView tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups returned non-null, which upholds the non-null
      // annotations on every field.
      return new FragmentExpenseBinding((ConstraintLayout) rootView, addReceiptLabel, amount,
          bannerContainer, bannerIcon, bannerMessage, businessLine, category, date, deleteReceipt,
          infoContainer, merchant, notes, plaid, plaidBox, plaidCategory, plaidCategoryDescription,
          plaidCategoryDivider, plaidDivider, plaidIcon, progressBar, receipt, receiptContainer,
          reportName, saveButton, scrollViewExpense, tagsContainer);
    }
    // getResourceName yields the package:type/entry form, so a missing amount view reads "Missing
    // required view with ID: com.galsatix:id/amount".
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing child surfaces as this unchecked exception, which the
    // signature does not declare.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
