package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Holds the views of add_unit_account, the panel that offers Plaid or manual entry of a bank
 * account. Each field is set once in bind and is non-null after that.
 */
public final class AddUnitAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View box;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button manualEntryButton;

  @NonNull
  public final Button plaidButton;

  @NonNull
  public final TextView title;

  private AddUnitAccountBinding(@NonNull ConstraintLayout rootView, @NonNull View box,
      @NonNull TextView description, @NonNull Button manualEntryButton, @NonNull Button plaidButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.box = box;
    this.description = description;
    this.manualEntryButton = manualEntryButton;
    this.plaidButton = plaidButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddUnitAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddUnitAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params; attaching happens below, and only when
    // asked.
    View root = inflater.inflate(R.layout.add_unit_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddUnitAccountBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.box;
      View box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.manual_entry_button;
      Button manualEntryButton = ViewBindings.findChildViewById(rootView, id);
      if (manualEntryButton == null) {
        break missingId;
      }

      id = R.id.plaid_button;
      Button plaidButton = ViewBindings.findChildViewById(rootView, id);
      if (plaidButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AddUnitAccountBinding((ConstraintLayout) rootView, box, description,
          manualEntryButton, plaidButton, title);
    }
    // Looked up only after a failure, for the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
