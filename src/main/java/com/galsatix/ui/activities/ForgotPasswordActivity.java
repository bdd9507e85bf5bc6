package com.galsatix.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.ui.fragments.SignInFragment;
import com.galsatix.utils.UIHelper;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

/**
 * Asks the server to email a password reset link (POST /v6/password_resets) for the address typed
 * here, prefilled from SignInFragment's "email" extra. On success the form gives way to a
 * confirmation naming the address; "never mind" goes back to sign in, which is still underneath.
 */
public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.til_email)
    TextInputLayout emailLayout;
    @BindView(R.id.et_email)
    EditText emailField;
    @BindView(R.id.tv_confirmation_message)
    TextView confirmationMessage;
    @BindView(R.id.tv_sent_email)
    TextView sentEmail;
    @BindView(R.id.bt_forgot_password)
    Button forgotPasswordButton;
    @BindView(R.id.iv_confirmation)
    ImageView confirmationImage;
    @BindView(R.id.login_progress)
    ProgressBar progressBar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        unbinder = ButterKnife.bind(this);

        String email = getIntent().getStringExtra(SignInFragment.EMAIL);
        if (!TextUtils.isEmpty(email)) {
            emailField.setText(email);
        }
        showConfirmation(false, null);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    /** Sends the reset request for a well-formed address; a malformed one is marked in place. */
    @OnClick(R.id.bt_forgot_password)
    void forgotPassword() {
        final String email = emailField.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setError(getString(R.string.error_invalid_email));
            return;
        }
        emailLayout.setError(null);
        setWaiting(true);

        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        RemoteApi.getInstance().passwordReset(params, response -> {
            if (progressBar == null) return;
            setWaiting(false);
            if (response.isSuccessful()) {
                CloudEventManager.getInstance().track("Password Reset Requested");
                showConfirmation(true, email);
            } else if (response.code() == 404) {
                emailLayout.setError("We could not find an account with that email");
            } else {
                UIHelper.showSomethingWentWrongDialog(this);
            }
        }, error -> {
            if (progressBar == null) return;
            setWaiting(false);
            UIHelper.showSomethingWentWrongDialog(this);
        });
    }

    /** Back to the sign-in screen this was opened from. */
    @OnClick(R.id.tv_nevermind_login)
    void toLoginScreen() {
        finish();
    }

    private void setWaiting(boolean waiting) {
        progressBar.setVisibility(waiting ? View.VISIBLE : View.GONE);
        forgotPasswordButton.setEnabled(!waiting);
    }

    /** Either the form (email and button) or the confirmation (image, message, address). */
    private void showConfirmation(boolean sent, String email) {
        int form = sent ? View.GONE : View.VISIBLE;
        int confirmation = sent ? View.VISIBLE : View.GONE;
        emailLayout.setVisibility(form);
        forgotPasswordButton.setVisibility(form);
        confirmationImage.setVisibility(confirmation);
        confirmationMessage.setVisibility(confirmation);
        sentEmail.setVisibility(confirmation);
        if (email != null) {
            sentEmail.setText(email);
        }
    }
}
