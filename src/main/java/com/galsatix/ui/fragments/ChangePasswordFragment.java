/*
 * Lets the user change their password through a three-field form that is submitted from the
 * toolbar's save action. attemptChangePassword() checks every field and shows an error under each
 * failing one. Only when all checks pass does it call changePassword(), which sends the current,
 * new and confirmation passwords and, when the helper does not stop it, returns to the previous
 * screen. The binding lives from onCreateView to onDestroyView, where the keyboard is hidden
 * before the binding is dropped.
 */
package com.galsatix.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galsatix.R;
import com.galsatix.databinding.FragmentChangePasswordBinding;
import com.galsatix.manager.RemoteApi;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordFragment extends GalsatixFragment {
    private FragmentChangePasswordBinding binding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentChangePasswordBinding.inflate(inflater, container, false);
        // A clickable root with an empty listener consumes taps, so they do not reach views behind
        // this fragment.
        binding.parent.setClickable(true);
        binding.parent.setOnClickListener(view -> {
        });

        setHasOptionsMenu(true);
        reinitialize();
        return binding.getRoot();
    }

    @Override
    public void reinitialize() {
        changeTitle(R.string.change_password);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_share).setVisible(false);
        // Save is the only toolbar action shown; onOptionsItemSelected turns it into a password
        // change attempt.
        menu.findItem(R.id.action_save).setVisible(true);
        menu.findItem(R.id.action_delete).setVisible(false);
        menu.findItem(R.id.action_merge).setVisible(false);
        menu.findItem(R.id.action_unmerge).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_select).setVisible(false);
        menu.findItem(R.id.action_classify_as).setVisible(false);
        menu.findItem(R.id.action_select_all).setVisible(false);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_sort_alphabetically).setVisible(false);
        menu.findItem(R.id.action_sort_most_recent).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            attemptChangePassword();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void attemptChangePassword() {
        // Starts out valid; each failed check below sets it to false, but the later checks still
        // run, so every field shows its own error at the same time.
        boolean passwordsValid = true;
        //reset errors
        binding.tilCurrentPassword.setErrorEnabled(false);
        binding.tilConfirmNewPassword.setErrorEnabled(false);
        binding.tilNewPassword.setErrorEnabled(false);

        if (!isValidPassword(binding.etCurrentPassword.getText().toString())) {
            binding.tilCurrentPassword.setErrorEnabled(true);
            binding.tilCurrentPassword.setError(getString(R.string.password_invalid));
            passwordsValid = false;
        }

        if (!isValidPassword(binding.etConfirmNewPassword.getText().toString())) {
            binding.tilConfirmNewPassword.setErrorEnabled(true);
            binding.tilConfirmNewPassword.setError(getString(R.string.password_invalid));
            passwordsValid = false;
        }

        if (!isValidPassword(binding.etNewPassword.getText().toString())) {
            binding.tilNewPassword.setErrorEnabled(true);
            binding.tilNewPassword.setError(getString(R.string.password_invalid));
            passwordsValid = false;
        }

        // The mismatch error appears only when both new fields are filled, since an empty field
        // already fails validity; if the confirmation is also invalid, this message replaces the
        // invalid one.
        if (!binding.etNewPassword.getText().toString().isEmpty() &&
                !binding.etConfirmNewPassword.getText().toString().isEmpty() &&
                !binding.etConfirmNewPassword.getText().toString().equals(binding.etNewPassword.getText().toString())) {

            binding.tilConfirmNewPassword.setErrorEnabled(true);
            binding.tilConfirmNewPassword.setError(getString(R.string.password_does_not_match));
            passwordsValid = false;
        }

        if (passwordsValid) {
            // Recomputes the verdict from the current field text, so changePassword() runs only
            // when all three fields pass and the new and confirmation values are equal.
            passwordsValid = isValidPassword(binding.etCurrentPassword.getText().toString())
                    && isValidPassword(binding.etNewPassword.getText().toString())
                    && isValidPassword(binding.etConfirmNewPassword.getText().toString())
                    && binding.etConfirmNewPassword.getText().toString().equals(binding.etNewPassword.getText().toString());
        }


        if (passwordsValid)
            changePassword();
    }



    private void changePassword() {
        // The request body nests the fields under "user": verify_password holds the current
        // password, and password and password_confirmation both carry the new one.
        HashMap<String, HashMap<String, Object>> body = new HashMap<>();
        HashMap<String, Object> user = new HashMap<>();

        user.put("verify_password", binding.etCurrentPassword.getText().toString());
        user.put("password", binding.etNewPassword.getText().toString());
        user.put("password_confirmation", binding.etConfirmNewPassword.getText().toString());

        body.put("user", user);

        RemoteApi.getInstance().changeUsersPassword(body, response -> {
            // If the helper reports the response as handled, the screen stays open; otherwise the
            // host's back action closes it, which is skipped when the fragment is no longer
            // attached.
            boolean done = handleResponseAndAutoDismissConfirmation(response);
            if (done) {
                return;
            }
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }, this);
    }

    private boolean isValidPassword(final String password) {
        Pattern pattern;
        Matcher matcher;
        // Requires no whitespace anywhere (the lookahead must match non-space characters to the
        // end) and at least four characters: abcd passes, abc fails on length, and ab cd fails on
        // the space.
        final String PASSWORD_PATTERN ="^(?=\\S+$).{4,}$";
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * Asks the input method manager to hide the soft keyboard; it reads the edit texts through the
     * binding, so it must run while the binding is still set.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        hideSoftInputFromWindow(binding.etCurrentPassword, imm);
        hideSoftInputFromWindow(binding.etNewPassword, imm);
        hideSoftInputFromWindow(binding.etConfirmNewPassword, imm);
    }

    private void hideSoftInputFromWindow(EditText editText, InputMethodManager imm) {
        if (editText != null && imm != null) {
            imm.hideSoftInputFromWindow(binding.etCurrentPassword.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before the binding is nulled, because hideKeyboard() reaches the edit texts through
        // the binding.
        hideKeyboard();
        binding = null;
    }
}
