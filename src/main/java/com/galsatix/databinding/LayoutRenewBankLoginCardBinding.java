/*
 * Binds the LinearLayout root of layout_renew_bank_login_card to a description text, a hide image
 * and a renew button. The renewBankAccount field is the root itself. inflate creates the layout
 * unattached and optionally adds it to the given parent, and bind collects the three children.
 * bind returns only a fully populated instance and throws a NullPointerException naming the first
 * missing ID otherwise.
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

public final class LayoutRenewBankLoginCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root here instead of finding a child.
   */
  @NonNull
  public final LinearLayout renewBankAccount;

  @NonNull
  public final TextView renewBankAccountDescription;

  @NonNull
  public final ImageView renewBankAccountHide;

  @NonNull
  public final Button renewButton;

  private LayoutRenewBankLoginCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout renewBankAccount, @NonNull TextView renewBankAccountDescription,
      @NonNull ImageView renewBankAccountHide, @NonNull Button renewButton) {
    this.rootView = rootView;
    this.renewBankAccount = renewBankAccount;
    this.renewBankAccountDescription = renewBankAccountDescription;
    this.renewBankAccountHide = renewBankAccountHide;
    this.renewButton = renewButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRenewBankLoginCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRenewBankLoginCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_renew_bank_login_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRenewBankLoginCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast is done first, so a root of another type throws ClassCastException before any
      // child is searched.
      LinearLayout renewBankAccount = (LinearLayout) rootView;

      id = R.id.renew_bank_account_description;
      TextView renewBankAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (renewBankAccountDescription == null) {
        break missingId;
      }

      id = R.id.renew_bank_account_hide;
      ImageView renewBankAccountHide = ViewBindings.findChildViewById(rootView, id);
      if (renewBankAccountHide == null) {
        break missingId;
      }

      id = R.id.renew_button;
      // Last lookup. Reaching the constructor means all three children exist under this root.
      Button renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      return new LayoutRenewBankLoginCardBinding((LinearLayout) rootView, renewBankAccount,
          renewBankAccountDescription, renewBankAccountHide, renewButton);
    }
    // id holds whichever of the three IDs failed, and getResourceName turns it into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
