/*
 * Binds R.layout.fragment_account_manual, a ScrollView holding a save button, a warning card, two
 * icons and five text inputs, each an editable field paired with a TextInputLayout. inflate
 * creates the tree and calls bind, which finds all fourteen child views by id in a fixed order.
 * bind then builds the binding, or throws NullPointerException naming the first view that is
 * missing. Callers reach each input through two fields: et* for the text view and til* for its
 * TextInputLayout.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAccountManualBinding implements ViewBinding {
@NonNull
private final ScrollView rootView;

@NonNull
public final Button buttonSave;

@NonNull
public final CardView cardWarning;

@NonNull
public final TextInputEditText etAccountNumber;

/**
 * Unlike the other et* fields, this one is a MaterialAutoCompleteTextView rather than a
 * TextInputEditText.
 */
@NonNull
public final MaterialAutoCompleteTextView etAccountType;

@NonNull
public final TextInputEditText etConfirmAccountNumber;

@NonNull
public final TextInputEditText etNickname;

@NonNull
public final TextInputEditText etRoutingNumber;

@NonNull
public final ImageView iconAlert;

@NonNull
public final ImageView iconClose;

/**
 * The til* fields are found through their own ids, separately from the et* views they pair with,
 * so a layout that drops either half of a pair still fails bind.
 */
@NonNull
public final TextInputLayout tilAccountNumber;

@NonNull
public final TextInputLayout tilAccountType;

@NonNull
public final TextInputLayout tilConfirmAccountNumber;

@NonNull
public final TextInputLayout tilNickname;

@NonNull
public final TextInputLayout tilRoutingNumber;

private FragmentAccountManualBinding(@NonNull ScrollView rootView, @NonNull Button buttonSave,
    @NonNull CardView cardWarning, @NonNull TextInputEditText etAccountNumber,
    @NonNull MaterialAutoCompleteTextView etAccountType,
    @NonNull TextInputEditText etConfirmAccountNumber, @NonNull TextInputEditText etNickname,
    @NonNull TextInputEditText etRoutingNumber, @NonNull ImageView iconAlert,
    @NonNull ImageView iconClose, @NonNull TextInputLayout tilAccountNumber,
    @NonNull TextInputLayout tilAccountType, @NonNull TextInputLayout tilConfirmAccountNumber,
    @NonNull TextInputLayout tilNickname, @NonNull TextInputLayout tilRoutingNumber) {
  this.rootView = rootView;
  this.buttonSave = buttonSave;
  this.cardWarning = cardWarning;
  this.etAccountNumber = etAccountNumber;
  this.etAccountType = etAccountType;
  this.etConfirmAccountNumber = etConfirmAccountNumber;
  this.etNickname = etNickname;
  this.etRoutingNumber = etRoutingNumber;
  this.iconAlert = iconAlert;
  this.iconClose = iconClose;
  this.tilAccountNumber = tilAccountNumber;
  this.tilAccountType = tilAccountType;
  this.tilConfirmAccountNumber = tilConfirmAccountNumber;
  this.tilNickname = tilNickname;
  this.tilRoutingNumber = tilRoutingNumber;
}

@Override
public ScrollView getRoot() {
  return rootView;
}

/**
 * Shorthand for inflating with no parent and no attachment.
 */
public static FragmentAccountManualBinding inflate(LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

public static FragmentAccountManualBinding inflate(LayoutInflater inflater, ViewGroup parent,
    boolean attachToParent) {
  // attachToRoot is false here so the call returns the ScrollView root; with true it would return
  // parent and break the cast in bind.
  View root = inflater.inflate(R.layout.fragment_account_manual, parent, false);
  // Requires a non-null parent when true; the view is added only after inflation has returned.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * Fourteen views are resolved in declaration order: the button and card first, then the et*
 * fields, the icons and the til* fields. If both et_nickname and til_nickname are absent,
 * et_nickname is reached first, the break fires with id set to it, and the message names only
 * et_nickname.
 */
public static FragmentAccountManualBinding bind(View rootView) {
  int id;
  missingId: {
    id = R.id.buttonSave;
    Button buttonSave = ViewBindings.findChildViewById(rootView, id);
    if (buttonSave == null) {
      break missingId;
    }

    id = R.id.card_warning;
    CardView cardWarning = ViewBindings.findChildViewById(rootView, id);
    if (cardWarning == null) {
      break missingId;
    }

    id = R.id.et_account_number;
    TextInputEditText etAccountNumber = ViewBindings.findChildViewById(rootView, id);
    if (etAccountNumber == null) {
      break missingId;
    }

    id = R.id.et_account_type;
    MaterialAutoCompleteTextView etAccountType = ViewBindings.findChildViewById(rootView, id);
    if (etAccountType == null) {
      break missingId;
    }

    id = R.id.et_confirm_account_number;
    TextInputEditText etConfirmAccountNumber = ViewBindings.findChildViewById(rootView, id);
    if (etConfirmAccountNumber == null) {
      break missingId;
    }

    id = R.id.et_nickname;
    TextInputEditText etNickname = ViewBindings.findChildViewById(rootView, id);
    if (etNickname == null) {
      break missingId;
    }

    id = R.id.et_routing_number;
    TextInputEditText etRoutingNumber = ViewBindings.findChildViewById(rootView, id);
    if (etRoutingNumber == null) {
      break missingId;
    }

    id = R.id.icon_alert;
    ImageView iconAlert = ViewBindings.findChildViewById(rootView, id);
    if (iconAlert == null) {
      break missingId;
    }

    id = R.id.icon_close;
    ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
    if (iconClose == null) {
      break missingId;
    }

    id = R.id.til_account_number;
    TextInputLayout tilAccountNumber = ViewBindings.findChildViewById(rootView, id);
    if (tilAccountNumber == null) {
      break missingId;
    }

    id = R.id.til_account_type;
    TextInputLayout tilAccountType = ViewBindings.findChildViewById(rootView, id);
    if (tilAccountType == null) {
      break missingId;
    }

    id = R.id.til_confirm_account_number;
    TextInputLayout tilConfirmAccountNumber = ViewBindings.findChildViewById(rootView, id);
    if (tilConfirmAccountNumber == null) {
      break missingId;
    }

    id = R.id.til_nickname;
    TextInputLayout tilNickname = ViewBindings.findChildViewById(rootView, id);
    if (tilNickname == null) {
      break missingId;
    }

    id = R.id.til_routing_number;
    TextInputLayout tilRoutingNumber = ViewBindings.findChildViewById(rootView, id);
    if (tilRoutingNumber == null) {
      break missingId;
    }

    // rootView must be a ScrollView; a different root type gives ClassCastException here even
    // though every child was found.
    return new FragmentAccountManualBinding((ScrollView) rootView, buttonSave, cardWarning,
        etAccountNumber, etAccountType, etConfirmAccountNumber, etNickname, etRoutingNumber,
        iconAlert, iconClose, tilAccountNumber, tilAccountType, tilConfirmAccountNumber, tilNickname,
        tilRoutingNumber);
  }
  // Reached only through a break, with id naming the failed lookup.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
