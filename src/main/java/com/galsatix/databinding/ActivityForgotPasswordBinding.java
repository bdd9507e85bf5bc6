/*
 * Binds the forgot-password layout. inflate expands activity_forgot_password, and bind finds nine
 * views under the LinearLayout root and keeps them as public final fields. Callers reach the email
 * input and its TextInputLayout, the two buttons, the progress bar, the toolbar, the confirmation
 * image and the texts through those fields, and show the whole tree through getRoot. bind throws
 * NullPointerException on the first missing id, so a layout edit that drops or renames one of
 * these ids fails at bind time rather than later.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btForgotPassword;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final ImageView ivConfirmation;

  @NonNull
  public final ProgressBar loginProgress;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvConfirmationMessage;

  /**
   * Typed as Button, so the view with id tv_nevermind_login must be a Button or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button tvNevermindLogin;

  @NonNull
  public final TextView tvSentEmail;

  private ActivityForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btForgotPassword, @NonNull TextInputEditText etEmail,
      @NonNull ImageView ivConfirmation, @NonNull ProgressBar loginProgress,
      @NonNull TextInputLayout tilEmail, @NonNull Toolbar toolbar,
      @NonNull TextView tvConfirmationMessage, @NonNull Button tvNevermindLogin,
      @NonNull TextView tvSentEmail) {
    this.rootView = rootView;
    this.btForgotPassword = btForgotPassword;
    this.etEmail = etEmail;
    this.ivConfirmation = ivConfirmation;
    this.loginProgress = loginProgress;
    this.tilEmail = tilEmail;
    this.toolbar = toolbar;
    this.tvConfirmationMessage = tvConfirmationMessage;
    this.tvNevermindLogin = tvNevermindLogin;
    this.tvSentEmail = tvSentEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @SuppressWarnings({"PrivateAlwaysUsed", "UnusedDeclaration"})
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    @NonNull View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order follows field order, so when several ids are missing the error names the
   * earliest; for example, et_email is reported before toolbar.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.bt_forgot_password;
      Button btForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btForgotPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.iv_confirmation;
      ImageView ivConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirmation == null) {
        break missingId;
      }

      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_confirmation_message;
      TextView tvConfirmationMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmationMessage == null) {
        break missingId;
      }

      id = R.id.tv_nevermind_login;
      Button tvNevermindLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvNevermindLogin == null) {
        break missingId;
      }

      id = R.id.tv_sent_email;
      TextView tvSentEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvSentEmail == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root cast throws ClassCastException if
      // the layout's top view is not a LinearLayout.
      return new ActivityForgotPasswordBinding((LinearLayout) rootView, btForgotPassword, etEmail,
          ivConfirmation, loginProgress, tilEmail, toolbar, tvConfirmationMessage, tvNevermindLogin,
          tvSentEmail);
    }
    // id is the value assigned just before the failed lookup, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
