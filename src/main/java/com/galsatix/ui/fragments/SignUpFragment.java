/*
 * Runs the email/password sign-up screen: the email is prefilled from
 * WelcomeFragment.verifiedEmail and locked, and either the button or the keyboard's done action
 * runs attempSignUp. That validation marks bad fields on their input layouts, and when both fields
 * pass, signUpUser builds a nested user map with device, analytics, country and referral data and
 * sends it through RemoteApi. The response goes through the inherited onResponse and
 * handleAuthenticationResponse, and the overridden onSuccess routes the user by account type.
 */
package com.galsatix.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsatix.R;
import com.galsatix.manager.CloudEventManager;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;
import com.galsatix.ui.activities.GalsatixActivity;
import com.galsatix.user.WelcomeFragment;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.paywall.PaywallUtilsKt;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * A sign-up screen that offers registration via email/password.
 */
public class SignUpFragment extends AuthenticationFragment {

    @BindView(R.id.bt_sign_up)
    Button signUpButton;

    @BindView(R.id.et_email)
    EditText email;

    @BindView(R.id.tos)
    TextView footerTextView;

    @BindView(R.id.et_password)
    EditText password;

    @BindView(R.id.scroll_view_login_form)
    View loginForm;

    @BindView(R.id.til_email)
    TextInputLayout emailLayout;

    @BindView(R.id.til_password)
    TextInputLayout passwordLayout;

    /**
     * Shared by all instances and set outside this class. When non-null, its entries are copied
     * into the user map after the fixed keys, so a key such as email here replaces the typed
     * value.
     */
    public static Map<String, Object> referringParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        ButterKnife.bind(this, view);

        settingToolbar(view);

        // Set up the login form.
        password.setOnEditorActionListener((textView, id, keyEvent) -> {
            // Only the done action submits and is consumed; any other action returns false so the
            // keyboard's default handling still runs.
            if (id == EditorInfo.IME_ACTION_DONE) {
                attempSignUp();
                return true;
            }
            return false;
        });

        //prepopulate email
        email.setText(WelcomeFragment.verifiedEmail);
        // The field is locked so the verified address cannot be changed, which is why onStart puts
        // focus on the password instead.
        email.setEnabled(false);


        // The terms sentence is built as HTML with the link text inside an anchor; fromHtml turns
        // the anchor into a span, and LinkMovementMethod makes that span open the link when
        // tapped.
        String tos = getString(R.string.agree_terms_of_use) +
                "<a href=\"http://mileage-app.example/terms-of-service\">" +
                " " + getString(R.string.terms_of_use) + "" +
                "</a>";

        footerTextView.setMovementMethod(LinkMovementMethod.getInstance());
        footerTextView.setText(HtmlCompat.fromHtml(tos, 0));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        password.requestFocus();
        showKeyboard();
    }

    @Override
    public void onStop() {
        // Dismissing here stops the progress indicator from staying up when the fragment stops
        // while a request is still running.
        dismissProgress();
        hideKeyboard();
        super.onStop();
    }

    @SuppressWarnings("ConstantConditions")
    private void settingToolbar(final View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.empty);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> goBack());
    }

    private void goBack() {
        hideKeyboard();
        getActivity().onBackPressed();
    }
    private void showKeyboard() {
        // Failures, such as a fragment with no activity, are printed and reported to
        // CloudEventManager rather than thrown, so keyboard handling cannot crash the screen.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(password, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    @OnClick(R.id.bt_sign_up)
    void signUpUser() {
        attempSignUp();
    }

    @SuppressWarnings("ConstantConditions")
    private void attempSignUp() {
        email.setError(null);
        password.setError(null);

        String email = this.email.getText().toString().trim();
        String password = this.password.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;
        String error = null;

        // Password is checked before email, so when both fail, focus and the tracked error end up
        // on email. For example, an empty password with email "abc" marks both layouts, focuses
        // email and tracks the invalid-email message.
        if (TextUtils.isEmpty(password)) {
            focusView = this.password;
            cancel = true;
            error = getString(R.string.error_field_required);
            passwordLayout.setError(error);
        }

        // A non-empty password must be longer than four characters after trimming: "abcd" fails
        // and "abcde" passes.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            error = getString(R.string.error_invalid_password);
            passwordLayout.setError(error);
            focusView = this.password;
            cancel = true;
        }

        if (TextUtils.isEmpty(email)) {
            error = getString(R.string.error_field_required);
            emailLayout.setError(error);
            focusView = this.email;
            cancel = true;
        } else if (!isEmailValid(email)) {
            error = getString(R.string.error_invalid_email);
            emailLayout.setError(error);
            focusView = this.email;
            cancel = true;
        }

        // focusView is set whenever cancel is, so it is non-null here, and the tracking event
        // carries only the last error chosen.
        if (cancel) {
            focusView.requestFocus();
            CloudEventManager.getInstance().track("Clicked Sign Up Button", "error", error);
        } else {
            signUpUser(email, password);
            CloudEventManager.getInstance().track("Clicked Sign Up Button");
        }
    }

    /**
     * Returns "us" only when there is no telephony service or the lookup throws; otherwise it
     * returns the SIM's country code as reported.
     */
    public String getCurrentCountryCode() {
        String code = "us";
        try {
            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            if (null != telephonyManager) {
                code = telephonyManager.getSimCountryIso();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    private void signUpUser(String email, String password) {
        // The server receives one outer map whose "user" entry holds every sign-up field gathered
        // below.
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> userParams = new HashMap<>();

        userParams.put("email", email);
        userParams.put("password", password);
        userParams.put("auto_detect_enabled", true);

        String mixpanelDistinctId = CloudEventManager.getInstance().getDistinctId();
        if (!TextUtils.isEmpty(mixpanelDistinctId)) {
            userParams.put("mixpanel_distinct_id", mixpanelDistinctId);
        }
        try {
            // One try covers these puts, so a failure skips the rest: if the appsflyer_id lookup
            // throws, the model and version entries already added stay and only that key is
            // missing.
            userParams.put("android_device_model", Build.MODEL);
            userParams.put("android_device_version", String.valueOf(Build.VERSION.SDK_INT));
            userParams.put("android_app_version", "4.9.8");
            userParams.put("appsflyer_id", CloudEventManager.getInstance().getAppsFlyerId(requireContext()));
        } catch (Exception e) {
            CloudEventManager.getInstance().trackCatch(e);
        }

        // Any country code other than "us" turns on kms_enabled; for "us" the key is left out
        // rather than set to false.
        if (!getCurrentCountryCode().equals("us")){
            userParams.put("kms_enabled", true);
        }

        if(referringParams != null){
            for(String key:referringParams.keySet()) {
                userParams.put(key, referringParams.get(key));
            }
        }

        params.put("user", userParams);
        showProgress(R.string.signing_up);

        RemoteApi.getInstance().signUpUser(params, response -> {
            // When the inherited onResponse returns true the callback stops there; otherwise the
            // keyboard is hidden and the response goes to handleAuthenticationResponse.
            if (onResponse(response)) return;
            hideKeyboard();
            handleAuthenticationResponse(response);
        }, this);

    }

    @Override
    protected void onSuccess() {
        // The parent's success handling runs first. Team members then go to GalsatixActivity and
        // this activity finishes, cobrand users go to the paywall, and everyone else gets
        // PersonaFragment.
        super.onSuccess();
        // Any exception here, such as a missing user, is printed and reported instead of crashing,
        // so the user stays on this screen.
        try {
            dismissProgress();
            User user = InstanceData.getUser();

            if(user.isTeamMember()){
                startActivity(new Intent(getActivity(), GalsatixActivity.class));
                getActivity().finish();
            } else {
                if (user.isCobrandUser() ) {
                    PaywallUtilsKt.navigateToPaywallFromSignup(getActivity());
                } else {
                    UIHelper.replaceFragment(new PersonaFragment(), getActivity());
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            CloudEventManager.getInstance().trackCatch(e);
        }
    }

    private boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    private boolean isPasswordValid(String password) {
        return password.length() > 4;
    }
}
