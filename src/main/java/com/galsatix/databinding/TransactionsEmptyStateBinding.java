/*
 * Binds the transactions_empty_state layout: two buttons, a secondary text view, an image and two
 * message texts inside a LinearLayout root. inflate creates the tree and passes it to bind. bind
 * checks each of the six child ids in a fixed order and builds the holder only when all are
 * present. The references are final and fixed at construction.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class TransactionsEmptyStateBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, unlike most sibling bindings, so getRoot returns that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addTransaction;

  /**
   * Declared as TextView, so the lookup accepts either a plain TextView or any subclass such as
   * Button under that id.
   */
  @NonNull
  public final TextView btnSecondary;

  @NonNull
  public final Button connectBank;

  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextView emptyMessage2;

  private TransactionsEmptyStateBinding(@NonNull LinearLayout rootView,
      @NonNull Button addTransaction, @NonNull TextView btnSecondary, @NonNull Button connectBank,
      @NonNull ImageView emptyImageView, @NonNull TextView emptyMessage,
      @NonNull TextView emptyMessage2) {
    this.rootView = rootView;
    this.addTransaction = addTransaction;
    this.btnSecondary = btnSecondary;
    this.connectBank = connectBank;
    this.emptyImageView = emptyImageView;
    this.emptyMessage = emptyMessage;
    this.emptyMessage2 = emptyMessage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionsEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionsEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this layout's root rather than the parent. When
    // attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.transactions_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionsEmptyStateBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out reports the first null one. For example,
    // if only empty_message2 is missing, the first five lookups succeed and the message names
    // empty_message2.
    missingId: {
      id = R.id.add_transaction;
      Button addTransaction = ViewBindings.findChildViewById(rootView, id);
      if (addTransaction == null) {
        break missingId;
      }

      id = R.id.btn_secondary;
      TextView btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.connect_bank;
      Button connectBank = ViewBindings.findChildViewById(rootView, id);
      if (connectBank == null) {
        break missingId;
      }

      id = R.id.emptyImageView;
      ImageView emptyImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageView == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView emptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage == null) {
        break missingId;
      }

      id = R.id.empty_message2;
      TextView emptyMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessage2 == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind receives a root of another type,
      // after all six children have already been found.
      return new TransactionsEmptyStateBinding((LinearLayout) rootView, addTransaction,
          btnSecondary, connectBank, emptyImageView, emptyMessage, emptyMessage2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
