/*
 * Gives typed access to the date_and_purpose_container layout, a LinearLayout root with a
 * FrameLayout btnPurpose and two text views. The inflate methods create the views and call bind.
 * bind resolves btn_purpose, dateTitleTextView and purpose in that order and builds the binding
 * only when all three exist; otherwise it throws naming the first missing id.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class DateAndPurposeContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a FrameLayout, so only View and FrameLayout methods are available on it.
   */
  @NonNull
  public final FrameLayout btnPurpose;

  @NonNull
  public final TextView dateTitleTextView;

  @NonNull
  public final TextView purpose;

  private DateAndPurposeContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnPurpose, @NonNull TextView dateTitleTextView,
      @NonNull TextView purpose) {
    this.rootView = rootView;
    this.btnPurpose = btnPurpose;
    this.dateTitleTextView = dateTitleTextView;
    this.purpose = purpose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateAndPurposeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateAndPurposeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives this layout's own LinearLayout; attachToParent true
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.date_and_purpose_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateAndPurposeContainerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // For example, if dateTitleTextView is absent, btn_purpose is found and the second lookup
    // breaks out with id still set to R.id.dateTitleTextView, so the message names it.
    missingId: {
      id = R.id.btn_purpose;
      FrameLayout btnPurpose = ViewBindings.findChildViewById(rootView, id);
      if (btnPurpose == null) {
        break missingId;
      }

      id = R.id.dateTitleTextView;
      TextView dateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleTextView == null) {
        break missingId;
      }

      id = R.id.purpose;
      TextView purpose = ViewBindings.findChildViewById(rootView, id);
      if (purpose == null) {
        break missingId;
      }

      // Casting fails with ClassCastException for a root that is not a LinearLayout.
      return new DateAndPurposeContainerBinding((LinearLayout) rootView, btnPurpose,
          dateTitleTextView, purpose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
