/*
 * Binds a SignInFragment's views from an inflated layout into its fields and wires two click
 * handlers, then undoes all of it in unbind. The constructor needs a view tree containing every
 * looked-up id, and unbind may run only once, after which the fragment's view fields are null and
 * both views have no listener.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputLayout;

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  /**
   * Kept so unbind can remove the listener from the sign-in button, whose clicks call the
   * fragment's signUpUser.
   */
  private View view7f09005f;

  private View view7f0900d4;

  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field and method, when the id is missing, so a layout
    // without this button cannot be bound.
    view = Utils.findRequiredView(source, R.id.bt_sign_in, "field 'signInButton' and method 'signUpUser'");
    target.signInButton = Utils.castView(view, R.id.bt_sign_in, "field 'signInButton'", Button.class);
    view7f09005f = view;
    // The debouncing listener drops a second tap that arrives before the first click has finished
    // dispatching, so a quick double tap makes a single signUpUser call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUpUser();
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'password'", EditText.class);
    target.loginForm = Utils.findRequiredView(source, R.id.scroll_view_login_form, "field 'loginForm'");
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'emailLayout'", TextInputLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.til_password, "field 'passwordLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'forgotPassword'");
    view7f0900d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override
  public void unbind() {
    SignInFragment target = this.target;
    // The target is read and cleared before anything else, so a second unbind finds it null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signInButton = null;
    target.email = null;
    target.password = null;
    target.loginForm = null;
    target.emailLayout = null;
    target.passwordLayout = null;

    view7f09005f.setOnClickListener(null);
    view7f09005f = null;
    view7f0900d4.setOnClickListener(null);
    view7f0900d4 = null;
  }
}
