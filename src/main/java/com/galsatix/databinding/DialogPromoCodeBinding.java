/*
 * Turns the dialog_promo_code layout into typed fields: either inflate creates the views and
 * forwards the root, or a caller passes an existing root straight to bind. bind looks up ten ids
 * one after another and builds the binding only once every lookup has succeeded; the first failure
 * ends the search and becomes a NullPointerException. The root is cast to ConstraintLayout only at
 * construction, after the lookups.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Holds the views of dialog_promo_code, the bottom sheet where a promo code is typed and the
 * discounted price shown. Each field is set once in bind and is non-null after that.
 */
public final class DialogPromoCodeBinding implements ViewBinding {
  /**
   * The same view that bind received, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApplyCode;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ProgressBar progressBarDiscount;

  @NonNull
  public final TextView txtPriceDiscount;

  @NonNull
  public final TextView txtProductMonthlyPrice;

  @NonNull
  public final TextView txtProductName;

  @NonNull
  public final TextView txtProductTotalPrice;

  /**
   * The only field typed as EditText; every other text field here is declared as TextView.
   */
  @NonNull
  public final EditText txtPromoCode;

  @NonNull
  public final TextView txtPromoTitle;

  @NonNull
  public final TextView txtTotalPrice;

  /**
   * Private, so instances come only from bind after its null checks; arguments follow the field
   * order.
   */
  private DialogPromoCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnApplyCode,
      @NonNull ImageView closeImage, @NonNull ProgressBar progressBarDiscount,
      @NonNull TextView txtPriceDiscount, @NonNull TextView txtProductMonthlyPrice,
      @NonNull TextView txtProductName, @NonNull TextView txtProductTotalPrice,
      @NonNull EditText txtPromoCode, @NonNull TextView txtPromoTitle,
      @NonNull TextView txtTotalPrice) {
    this.rootView = rootView;
    this.btnApplyCode = btnApplyCode;
    this.closeImage = closeImage;
    this.progressBarDiscount = progressBarDiscount;
    this.txtPriceDiscount = txtPriceDiscount;
    this.txtProductMonthlyPrice = txtProductMonthlyPrice;
    this.txtProductName = txtProductName;
    this.txtProductTotalPrice = txtProductTotalPrice;
    this.txtPromoCode = txtPromoCode;
    this.txtPromoTitle = txtPromoTitle;
    this.txtTotalPrice = txtTotalPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root kept at construction; for inflate, that is the inflated view itself, never
    // the parent.
    return rootView;
  }

  @NonNull
  public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params; attaching happens below, and only when
    // asked.
    View root = inflater.inflate(R.layout.dialog_promo_code, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws before any lookup
    // happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromoCodeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    // Every failed check breaks out of this block with id still set to the id that was not found;
    // on success the method returns inside it.
    missingId: {
      // Order matters for the error: if close_image and txt_total_price were both absent, only
      // close_image would be reported, since the search stops at the first gap.
      id = R.id.btn_apply_code;
      Button btnApplyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyCode == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.progress_bar_discount;
      // Each lookup searches only the views below rootView, not rootView itself.
      ProgressBar progressBarDiscount = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDiscount == null) {
        break missingId;
      }

      id = R.id.txt_price_discount;
      TextView txtPriceDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceDiscount == null) {
        break missingId;
      }

      id = R.id.txt_product_monthly_price;
      TextView txtProductMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtProductMonthlyPrice == null) {
        break missingId;
      }

      id = R.id.txt_product_name;
      TextView txtProductName = ViewBindings.findChildViewById(rootView, id);
      if (txtProductName == null) {
        break missingId;
      }

      id = R.id.txt_product_total_price;
      TextView txtProductTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtProductTotalPrice == null) {
        break missingId;
      }

      id = R.id.txt_promo_code;
      EditText txtPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (txtPromoCode == null) {
        break missingId;
      }

      id = R.id.txt_promo_title;
      TextView txtPromoTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPromoTitle == null) {
        break missingId;
      }

      id = R.id.txt_total_price;
      TextView txtTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalPrice == null) {
        break missingId;
      }

      // A root of another type passes all ten lookups and then fails here with a
      // ClassCastException.
      return new DialogPromoCodeBinding((ConstraintLayout) rootView, btnApplyCode, closeImage,
          progressBarDiscount, txtPriceDiscount, txtProductMonthlyPrice, txtProductName,
          txtProductTotalPrice, txtPromoCode, txtPromoTitle, txtTotalPrice);
    }
    // Looked up only after a failure, for the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need not declare or catch
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
