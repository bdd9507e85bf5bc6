/*
 * Binds a layout whose root is a ConstraintLayout and exposes typed field references to its child
 * views. One of those children is wrapped in a nested AddUnitAccountBinding instead of being held
 * as a view. Callers get an instance through inflate, which inflates the layout and can add it to
 * a parent, or through bind on an existing root. bind resolves the views in a fixed order and
 * either returns a fully populated object or throws, naming the first id it could not find.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.EvSingleLine;
import com.galsatix.ui.view.EvSinglePasswordLine;

public final class FragmentDirectDepositBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EvSinglePasswordLine accountNumber;

  @NonNull
  public final EvSingleLine accountType;

  /**
   * Holds a binding object rather than a view; bind creates it from the view found under
   * add_unit_account.
   */
  @NonNull
  public final AddUnitAccountBinding addUnitAccount;

  @NonNull
  public final LinearLayout bankActiveAccount;

  @NonNull
  public final Button btnEditBankAccount;

  @NonNull
  public final EvSingleLine nickname;

  @NonNull
  public final EvSinglePasswordLine routingNumber;

  private FragmentDirectDepositBinding(@NonNull ConstraintLayout rootView,
      @NonNull EvSinglePasswordLine accountNumber, @NonNull EvSingleLine accountType,
      @NonNull AddUnitAccountBinding addUnitAccount, @NonNull LinearLayout bankActiveAccount,
      @NonNull Button btnEditBankAccount, @NonNull EvSingleLine nickname,
      @NonNull EvSinglePasswordLine routingNumber) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.accountType = accountType;
    this.addUnitAccount = addUnitAccount;
    this.bankActiveAccount = bankActiveAccount;
    this.btnEditBankAccount = btnEditBankAccount;
    this.nickname = nickname;
    this.routingNumber = routingNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDirectDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDirectDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the returned View the layout root, which bind
    // needs. When attachToParent is true the root is added by hand, so parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_direct_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDirectDepositBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.accountNumber;
      // The lookup's generic return type takes the declared variable type. A view of an
      // incompatible class under this id therefore throws ClassCastException here rather than
      // reaching the missing-view report.
      EvSinglePasswordLine accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.accountType;
      EvSingleLine accountType = ViewBindings.findChildViewById(rootView, id);
      if (accountType == null) {
        break missingId;
      }

      id = R.id.add_unit_account;
      View addUnitAccount = ViewBindings.findChildViewById(rootView, id);
      if (addUnitAccount == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found. A failure inside
      // AddUnitAccountBinding.bind therefore leaves this method before bankActiveAccount and the
      // later ids are checked.
      AddUnitAccountBinding binding_addUnitAccount = AddUnitAccountBinding.bind(addUnitAccount);

      id = R.id.bankActiveAccount;
      LinearLayout bankActiveAccount = ViewBindings.findChildViewById(rootView, id);
      if (bankActiveAccount == null) {
        break missingId;
      }

      id = R.id.btnEditBankAccount;
      Button btnEditBankAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnEditBankAccount == null) {
        break missingId;
      }

      id = R.id.nickname;
      EvSingleLine nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.routingNumber;
      EvSinglePasswordLine routingNumber = ViewBindings.findChildViewById(rootView, id);
      if (routingNumber == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout. The argument order has to
      // follow the private constructor's parameter list.
      return new FragmentDirectDepositBinding((ConstraintLayout) rootView, accountNumber,
          accountType, binding_addUnitAccount, bankActiveAccount, btnEditBankAccount, nickname,
          routingNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
