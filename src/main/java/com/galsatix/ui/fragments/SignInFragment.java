/*
 * Implements the password step of sign-in for an email already verified on the welcome screen. The
 * email field is filled from WelcomeFragment.verifiedEmail and locked, so the user only types a
 * password. Either the keyboard's Done action or the sign-in button calls attemptLogin, which
 * validates both fields. When both pass, loginUser sends the credentials through RemoteApi with a
 * progress indicator. The response goes to the base class first; when it is not consumed there,
 * the login is tracked and handleAuthenticationResponse takes over. onSuccess opens the main
 * activity and finishes this one.
 */
package com.galsatix.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.User;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.ui.activities.ForgotPasswordActivity;
import com.galsatix.user.WelcomeFragment;
import com.galsatix.utils.UIHelper;
import com.google.android.material.textfield.TextInputLayout;

public class SignInFragment extends AuthenticationFragment {

    @BindView(R.id.scroll_view_login_form)
    View loginForm;

    @BindView(R.id.bt_sign_in)
    Button signInButton;

    @BindView(R.id.til_email)
    TextInputLayout emailLayout;

    @BindView(R.id.til_password)
    TextInputLayout passwordLayout;

    // UI references.
    @BindView(R.id.et_email)
    EditText email;

    @BindView(R.id.et_password)
    EditText password;

    /**
     * Intent extra key that carries the typed email to ForgotPasswordActivity.
     */
    public static final String EMAIL = "email";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // Must run before any bound field is used, since the listeners and text setup below read
        // those fields.
        ButterKnife.bind(this, view);

        // Set up the password form.
        password.setOnEditorActionListener((textView, id, keyEvent) -> {
            // Only the Done action submits; returning true consumes it, and any other action
            // returns false so the default handling runs.
            if (id == EditorInfo.IME_ACTION_DONE) {
                attemptLogin();
                return true;
            }
            return false;
        });

        settingToolbar(view);

        // The email is pre-filled and disabled, so the email checks in attemptLogin normally pass
        // on the verified address.
        email.setText(WelcomeFragment.verifiedEmail);
        email.setEnabled(false);

        password.requestFocus();

        UIHelper.setupAlternativeStatusBar(getActivity());

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs every time the fragment becomes visible, so the password keeps focus and the
        // keyboard reopens after returning from another screen.
        password.requestFocus();
        showKeyboard();
    }


    @Override
    public void onStop() {
        // Progress and keyboard are cleared before super.onStop so neither outlives the visible
        // screen.
        dismissProgress();
        hideKeyboard();
        super.onStop();
    }

    public void settingToolbar(final View view) {

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Empty title, so the toolbar shows only the up arrow wired to goBack, which hides the
        // keyboard before navigating back.
        toolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener((View view1) -> goBack());
    }
    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {
        // Reset errors.
        email.setError(null);
        // Both fields are trimmed before checks, so "  abc  " is tested as "abc" and sent that
        // way.
        password.setError(null);

        // Store values at the time of the login attempt.
        String emailStr = email.getText().toString().trim();
        String passwordStr = password.getText().toString().trim();

        // The last failing check sets the focus, and the email checks run after the password
        // checks. For example, with both fields empty, email receives focus.
        View focusView = null;
        boolean cancel = false;

        // Tests the trimmed text, as does the length check below.
        if (TextUtils.isEmpty(passwordStr)) {
            // The empty check and the length check below exclude each other, so only one password
            // error is ever set.
            focusView = password;
            cancel = true;
            passwordLayout.setError(getString(R.string.error_field_required));
        }

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(passwordStr) && !isPasswordValid(passwordStr)) {
            passwordLayout.setError(getString(R.string.error_invalid_password));
            focusView = password;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(emailStr)) {
            emailLayout.setError(getString(R.string.error_field_required));
            focusView = email;
            cancel = true;
        } else if (!isEmailValid(emailStr)) {
            emailLayout.setError(getString(R.string.error_invalid_email));
            focusView = email;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner, and kick off a background task to
            // perform the user login attempt.
            try {
                // Failures from building or sending the request are reported through trackCatch,
                // and no error is shown on the form.
                loginUser(emailStr, passwordStr);
            } catch (Exception e) {
                e.printStackTrace();
                CloudEventManager.getInstance().trackCatch(e);
            }
        }
    }

    private void loginUser(String emailStr, String passwordStr) {
        User loginUser = new User();
        loginUser.email = emailStr;
        loginUser.password = passwordStr;
        // Attaches the attribution id and the referral parameters held statically by
        // SignUpFragment, so both are sent with the credentials.
        loginUser.appsFlyerId = CloudEventManager.getInstance().getAppsFlyerId(requireContext());
        loginUser.referringParams = SignUpFragment.referringParams;

        showProgress(R.string.signing_in);
        RemoteApi.getInstance().loginUser(loginUser, response -> {
            // When the base-class handling returns true, the response is treated as consumed and
            // no login event is tracked.
            if (super.onResponse(response)) {
                return;
            }
            CloudEventManager.getInstance().loggedIn();
            handleAuthenticationResponse(response);
        }, this);
    }

    @Override
    protected void onSuccess() {
        try {
            Intent i = new Intent(getActivity(), GalsatixActivity.class);
            startActivity(i);
            // Finishing the activity keeps back navigation from returning to sign-in once the main
            // activity opens.
            SignInFragment.this.getActivity().finish();
        } catch (Exception e) {
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    private boolean isEmailValid(String email) {
        // matches() requires the whole string to fit the platform email pattern, not just a part
        // of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean isPasswordValid(String password) {
        // Needs at least five characters after trimming: "abcd" fails, "abcde" passes.
        return password.length() > 4;
    }

    private void goBack() {
        hideKeyboard();
        getActivity().onBackPressed();
    }

    /**
     * Bound to the sign-in button and runs the same validation as the keyboard's Done action.
     */
    @OnClick({R.id.bt_sign_in})
    void signUpUser() {
        attemptLogin();
    }

    @OnClick({R.id.tv_forgot_password})
    void forgotPassword() {
        // The trimmed email is passed only when non-empty, so ForgotPasswordActivity receives no
        // EMAIL extra for a blank field.
        String email = this.email.getText().toString().trim();
        Intent i = new Intent(getActivity(), ForgotPasswordActivity.class);
        if (!TextUtils.isEmpty(email)) {
            i.putExtra(EMAIL, email);
        }
        startActivity(i);
    }

    private void showKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
            inputManager.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard through both fields' window tokens, whichever field currently
            // holds focus.
            inputManager.hideSoftInputFromWindow(email.getWindowToken(), 0);
            inputManager.hideSoftInputFromWindow(password.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }
}
