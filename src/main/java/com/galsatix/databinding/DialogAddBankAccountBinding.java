package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Holds the views of dialog_add_bank_account. addUnitAccount is a nested binding for an included
 * layout, not a plain view. Each field is set once in bind and is non-null after that.
 */
public final class DialogAddBankAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddUnitAccountBinding addUnitAccount;

  private DialogAddBankAccountBinding(@NonNull LinearLayout rootView,
      @NonNull AddUnitAccountBinding addUnitAccount) {
    this.rootView = rootView;
    this.addUnitAccount = addUnitAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params; attaching happens below, and only when
    // asked.
    View root = inflater.inflate(R.layout.dialog_add_bank_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddBankAccountBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.add_unit_account;
      View addUnitAccount = ViewBindings.findChildViewById(rootView, id);
      if (addUnitAccount == null) {
        break missingId;
      }
      AddUnitAccountBinding binding_addUnitAccount = AddUnitAccountBinding.bind(addUnitAccount);

      return new DialogAddBankAccountBinding((LinearLayout) rootView, binding_addUnitAccount);
    }
    // Looked up only after a failure, for the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
