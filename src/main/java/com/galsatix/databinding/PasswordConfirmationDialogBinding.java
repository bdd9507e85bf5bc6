/*
 * Binds the password_confirmation_dialog layout so callers get typed references to its text
 * fields, labels, close button and ConstraintLayout helpers. The inflate overloads build the tree
 * and pass the root to bind. bind resolves twelve child ids one after another and stops at the
 * first id it cannot find, throwing NullPointerException with that id's resource name. When every
 * id resolves, the private constructor stores all twelve views plus the root in final fields, so a
 * binding never holds a partial set of views.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PasswordConfirmationDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText EtConfirmPassphrase;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final TextInputLayout confirmPassphrase;

  @NonNull
  public final TextView deleteAccount;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextInputEditText etNewPassword;

  /**
   * A ConstraintLayout Barrier, which has no drawing of its own but must still be present in the
   * layout for bind to succeed.
   */
  @NonNull
  public final Barrier fieldsBarrier;

  @NonNull
  public final TextView forgotPassword;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references.
   * passwordFields is the same kind of helper.
   */
  @NonNull
  public final Group passphraseFields;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final Group passwordFields;

  @NonNull
  public final TextView title;

  /**
   * Private, so callers obtain instances only through bind or inflate, and each field is assigned
   * exactly once.
   */
  private PasswordConfirmationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText EtConfirmPassphrase, @NonNull ImageButton close,
      @NonNull TextInputLayout confirmPassphrase, @NonNull TextView deleteAccount,
      @NonNull TextView description, @NonNull TextInputEditText etNewPassword,
      @NonNull Barrier fieldsBarrier, @NonNull TextView forgotPassword,
      @NonNull Group passphraseFields, @NonNull TextInputLayout password,
      @NonNull Group passwordFields, @NonNull TextView title) {
    this.rootView = rootView;
    this.EtConfirmPassphrase = EtConfirmPassphrase;
    this.close = close;
    this.confirmPassphrase = confirmPassphrase;
    this.deleteAccount = deleteAccount;
    this.description = description;
    this.etNewPassword = etNewPassword;
    this.fieldsBarrier = fieldsBarrier;
    this.forgotPassword = forgotPassword;
    this.passphraseFields = passphraseFields;
    this.password = password;
    this.passwordFields = passwordFields;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswordConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with attach set to false so that bind always receives the layout
    // root. When requested, attaching is done below; that call throws NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.password_confirmation_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswordConfirmationDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order with id updated first. For example, if both delete_account
    // and title are absent, only delete_account appears in the error.
    missingId: {
      id = R.id.EtConfirmPassphrase;
      TextInputEditText EtConfirmPassphrase = ViewBindings.findChildViewById(rootView, id);
      if (EtConfirmPassphrase == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirmPassphrase;
      TextInputLayout confirmPassphrase = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassphrase == null) {
        break missingId;
      }

      id = R.id.delete_account;
      TextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.fieldsBarrier;
      // findChildViewById is generic, so a view whose id matches but whose class is not Barrier
      // throws ClassCastException at this assignment rather than returning null.
      Barrier fieldsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (fieldsBarrier == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.passphraseFields;
      Group passphraseFields = ViewBindings.findChildViewById(rootView, id);
      if (passphraseFields == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputLayout password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordFields;
      Group passwordFields = ViewBindings.findChildViewById(rootView, id);
      if (passwordFields == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new PasswordConfirmationDialogBinding((ConstraintLayout) rootView, EtConfirmPassphrase,
          close, confirmPassphrase, deleteAccount, description, etNewPassword, fieldsBarrier,
          forgotPassword, passphraseFields, password, passwordFields, title);
    }
    // Builds the exception message from the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
