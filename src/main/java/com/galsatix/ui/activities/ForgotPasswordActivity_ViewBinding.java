/*
 * Fills the ForgotPasswordActivity view fields from its layout and wires its two click actions,
 * the reset button and the back-to-login link. Lookups are required and typed, so a missing view
 * or a view of the wrong class fails when the binding is built. unbind clears the activity's
 * fields, detaches both listeners, and throws if it is called a second time.
 */
package com.galsatix.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputLayout;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View forgotPasswordButtonView;

  private View nevermindLoginView;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Searches from the window's decor view, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Writes directly into the activity's fields, so those fields must not be private.
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.til_email, "field 'emailLayout'", TextInputLayout.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'emailField'", EditText.class);
    target.confirmationMessage = Utils.findRequiredViewAsType(source, R.id.tv_confirmation_message, "field 'confirmationMessage'", TextView.class);
    target.sentEmail = Utils.findRequiredViewAsType(source, R.id.tv_sent_email, "field 'sentEmail'", TextView.class);
    // This one view is both stored as a field and given a click handler, which is why it is looked
    // up once and then cast.
    view = Utils.findRequiredView(source, R.id.bt_forgot_password, "field 'forgotPasswordButton' and method 'forgotPassword'");
    // The cast checks that the view is a Button before it is assigned.
    target.forgotPasswordButton = Utils.castView(view, R.id.bt_forgot_password, "field 'forgotPasswordButton'", Button.class);
    forgotPasswordButtonView = view;
    // Debouncing keeps a rapid double tap from sending the reset request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
    target.confirmationImage = Utils.findRequiredViewAsType(source, R.id.iv_confirmation, "field 'confirmationImage'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'progressBar'", ProgressBar.class);
    // The login link is not assigned to any field; it is kept only here so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_nevermind_login, "method 'toLoginScreen'");
    nevermindLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLoginScreen();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the rest of the work makes any later unbind call fail at the
    // check above.
    this.target = null;

    // Nulling the activity's view fields keeps them from pointing at views after unbind.
    target.emailLayout = null;
    target.emailField = null;
    target.confirmationMessage = null;
    target.sentEmail = null;
    target.forgotPasswordButton = null;
    target.confirmationImage = null;
    target.progressBar = null;

    forgotPasswordButtonView.setOnClickListener(null);
    forgotPasswordButtonView = null;
    nevermindLoginView.setOnClickListener(null);
    nevermindLoginView = null;
  }
}
