/*
 * Binds a SignUpFragment's views from an inflated layout into its fields and routes sign-up button
 * clicks to the fragment's signUpUser, which runs its form validation. Every lookup is required,
 * so a missing id fails binding; unbind clears the fields and the button's listener and can run
 * only once.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputLayout;

public class SignUpFragment_ViewBinding implements Unbinder {
  private SignUpFragment target;

  private View view7f09015f;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_sign_up, "field 'signUpButton' and method 'signUpUser'");
    target.signUpButton = Utils.castView(view, R.id.bt_sign_up, "field 'signUpButton'", Button.class);
    // Held only so unbind can detach the click listener from the sign-up button.
    view7f09015f = view;
    // Debounced, so a rapid double tap causes one validation pass instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpUser();
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'email'", EditText.class);
    target.footerTextView = Utils.findRequiredViewAsType(source, R.id.tos, "field 'footerTextView'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.loginForm = Utils.findRequiredView(source, R.id.scroll_view_login_form, "field 'loginForm'");
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'emailLayout'", TextInputLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'passwordLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signUpButton = null;
    target.email = null;
    target.footerTextView = null;
    target.password = null;
    target.loginForm = null;
    target.emailLayout = null;
    target.passwordLayout = null;

    view7f09015f.setOnClickListener(null);
    view7f09015f = null;
  }
}
