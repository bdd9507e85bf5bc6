/*
 * Binds the views of R.layout.view_holder_report to final, typed fields so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree and pass its root to bind.
 * bind finds sixteen child views by id in a fixed order, then hands them and the root, cast to
 * LinearLayout, to the private constructor. A binding is created only when every lookup succeeds.
 * The first id not found ends the search and is reported in a NullPointerException, so a caller
 * never receives a partly filled binding.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ViewHolderReportBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It stays private and is reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView dateRange;

  /**
   * Typed only as View, so callers get no widget-specific methods here. The same holds for
   * unreadEventsIndicator.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout llDateRange;

  @NonNull
  public final LinearLayoutCompat llErrorBanner;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TextView mileage;

  @NonNull
  public final TextView mileageText;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView tvErrorBanner;

  @NonNull
  public final TextView tvLate;

  @NonNull
  public final View unreadEventsIndicator;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after all
   * sixteen views were found. Each argument is stored as given and never reassigned.
   */
  private ViewHolderReportBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView amountText, @NonNull ConstraintLayout cardContainer,
      @NonNull CardView cardView, @NonNull TextView dateRange, @NonNull View divider,
      @NonNull LinearLayout llDateRange, @NonNull LinearLayoutCompat llErrorBanner,
      @NonNull LinearLayout llName, @NonNull TextView mileage, @NonNull TextView mileageText,
      @NonNull TextView name, @NonNull TextView status, @NonNull TextView tvErrorBanner,
      @NonNull TextView tvLate, @NonNull View unreadEventsIndicator) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountText = amountText;
    this.cardContainer = cardContainer;
    this.cardView = cardView;
    this.dateRange = dateRange;
    this.divider = divider;
    this.llDateRange = llDateRange;
    this.llErrorBanner = llErrorBanner;
    this.llName = llName;
    this.mileage = mileage;
    this.mileageText = mileageText;
    this.name = name;
    this.status = status;
    this.tvErrorBanner = tvErrorBanner;
    this.tvLate = tvLate;
    this.unreadEventsIndicator = unreadEventsIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast. This is the view a caller adds to a hierarchy or
    // displays.
    return rootView;
  }

  @NonNull
  public static ViewHolderReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so parent is only
    // used here to build layout params. When attachToParent is true, parent must not be null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_holder_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches the children of this newly inflated root.
    return bind(root);
  }

  @NonNull
  public static ViewHolderReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the id that failed. Reaching the return inside means every view was found.
    missingId: {
      // Lookup order decides which id is reported when several are missing. If both amount and
      // status are absent, only amount is named.
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.card_container;
      ConstraintLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.date_range;
      TextView dateRange = ViewBindings.findChildViewById(rootView, id);
      if (dateRange == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ll_date_range;
      LinearLayout llDateRange = ViewBindings.findChildViewById(rootView, id);
      if (llDateRange == null) {
        break missingId;
      }

      id = R.id.ll_error_banner;
      LinearLayoutCompat llErrorBanner = ViewBindings.findChildViewById(rootView, id);
      if (llErrorBanner == null) {
        break missingId;
      }

      id = R.id.ll_name;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.mileage;
      TextView mileage = ViewBindings.findChildViewById(rootView, id);
      if (mileage == null) {
        break missingId;
      }

      id = R.id.mileage_text;
      TextView mileageText = ViewBindings.findChildViewById(rootView, id);
      if (mileageText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.tv_error_banner;
      TextView tvErrorBanner = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorBanner == null) {
        break missingId;
      }

      id = R.id.tv_late;
      TextView tvLate = ViewBindings.findChildViewById(rootView, id);
      if (tvLate == null) {
        break missingId;
      }

      id = R.id.unread_events_indicator;
      View unreadEventsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (unreadEventsIndicator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after every
      // child was found.
      return new ViewHolderReportBinding((LinearLayout) rootView, amount, amountText,
          cardContainer, cardView, dateRange, divider, llDateRange, llErrorBanner, llName, mileage,
          mileageText, name, status, tvErrorBanner, tvLate, unreadEventsIndicator);
    }
    // getResourceName gives the readable "package:id/entry" form, e.g. "com.galsatix:id/amount"
    // when amount is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so inflate and bind never hand back a binding with a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
