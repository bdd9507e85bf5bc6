/*
 * Binds R.layout.layout_transactions_empty_state_card, a LinearLayout root, to typed references
 * for two buttons and two text views. inflate builds the tree and hands its root to bind. bind
 * fills the fields and either returns a complete binding or throws with the first missing ID. The
 * root is reachable twice, through getRoot and through the emptyCover field.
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
import com.google.android.material.button.MaterialButton;

public final class LayoutTransactionsEmptyStateCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addTransaction;

  @NonNull
  public final Button connectBank;

  /**
   * The same object as the private root. bind takes it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final LinearLayout emptyCover;

  @NonNull
  public final TextView emptyMessage;

  @NonNull
  public final TextView emptyMessage2;

  private LayoutTransactionsEmptyStateCardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addTransaction, @NonNull Button connectBank,
      @NonNull LinearLayout emptyCover, @NonNull TextView emptyMessage,
      @NonNull TextView emptyMessage2) {
    this.rootView = rootView;
    this.addTransaction = addTransaction;
    this.connectBank = connectBank;
    this.emptyCover = emptyCover;
    this.emptyMessage = emptyMessage;
    this.emptyMessage2 = emptyMessage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTransactionsEmptyStateCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTransactionsEmptyStateCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_transactions_empty_state_card, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException. The
    // inflater is given false so that it returns the layout root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTransactionsEmptyStateCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.add_transaction;
      // addTransaction must be a MaterialButton, while connectBank only needs to be a Button. A
      // view with either ID that is not of the declared class causes ClassCastException at
      // assignment, not a null.
      MaterialButton addTransaction = ViewBindings.findChildViewById(rootView, id);
      if (addTransaction == null) {
        break missingId;
      }

      id = R.id.connect_bank;
      Button connectBank = ViewBindings.findChildViewById(rootView, id);
      if (connectBank == null) {
        break missingId;
      }

      // Cast here, between the button and message lookups. A root that is not a LinearLayout
      // throws ClassCastException at this point, only after both buttons were found.
      LinearLayout emptyCover = (LinearLayout) rootView;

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

      return new LayoutTransactionsEmptyStateCardBinding((LinearLayout) rootView, addTransaction,
          connectBank, emptyCover, emptyMessage, emptyMessage2);
    }
    // For example, if connect_bank is absent, the break happens before the root cast. The message
    // then names connect_bank even if the root's class is also wrong.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
