/*
 * Shows the signed-in user's profile from InstanceData, lets the user edit it, and saves it
 * through RemoteApi.updateCurrentUser. onCreateView fills the form once from the cached user and
 * wires navigation, invite-link copying and sign-out. The save menu item runs updateProfile(),
 * which validates the email and phone, converts the mileage rate back to a per-mile figure and
 * builds a fresh User. The private overload then posts that User and, on success, replaces the
 * cached user and navigates up. Asynchronous callbacks check that binding is not null because
 * onDestroy clears it.
 */
package com.galsatix.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.databinding.FragmentEditProfileBinding;
import com.galsatix.events.navigation.settings.PreferencesPressedEvent;
import com.galsatix.manager.RemoteApi;
import com.galsatix.manager.UserPreferences;
import com.galsatix.models.InstanceData;
import com.galsatix.models.User;
import com.galsatix.tracker.TripTrackingService;
import com.galsatix.utils.ServiceHelper;
import com.galsatix.utils.TripHelper;
import com.galsatix.utils.UIHelper;
import com.galsatix.utils.UserExtensionsKt;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import io.branch.referral.BranchError;

import java.util.HashMap;
import java.util.Locale;

import timber.log.Timber;

public class EditProfileFragment extends GalsatixFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onCreateView and set to null in onDestroy, so late Branch and RemoteApi callbacks
     * must check it before use.
     */
    private FragmentEditProfileBinding binding;

    /**
     * Obtained once in onCreate and reused by updateProfile to parse and validate the mobile
     * number.
     */
    private PhoneNumberUtil phoneNumberUtil;

    public EditProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNumberUtil = PhoneNumberUtil.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEditProfileBinding.inflate(inflater);
        binding.communicationPreferences.setClickable(true);
        binding.communicationPreferences.setOnClickListener(view -> {
            GalsatixApplication.getMainBus().post(new PreferencesPressedEvent());
        });


        try {
            // Fills the version label with the app's versionName; any lookup failure is printed
            // and the label is left unchanged.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            binding.version.setText(getString(R.string.version_x, version));
        } catch (Exception e) {
            e.printStackTrace();
        }

        User user = InstanceData.getUser();

        // With no cached user, only the version label and the preferences row are set up, and the
        // options menu is still enabled below.
        if (user != null) {
            binding.sourceName.setText(user.name);
            binding.etLastName.setText(user.last);
            binding.etEmail.setText(user.email);
            setEditableFields(user);
            binding.etMobile.setText(user.mobile);
            binding.etInviteCode.setText(user.referralCodeName);

            UIHelper.getTeamCompanyName();

            // Users in a program get no mileage-rate field. Otherwise a positive custom rate,
            // which is held per mile, is shown per km when kms is on. For example, 0.58 / 1.609344
            // ≈ 0.3604, which round2 reduces to two places.
            if (UserExtensionsKt.hasAProgram(user)) {
                binding.tiMileageRate.setVisibility(View.GONE);
            } else if (user.customMileageRate != null && user.customMileageRate > 0) {
                float mileageRate = user.customMileageRate;
                if (user.kmsEnabled != null && user.kmsEnabled)
                    mileageRate = TripHelper.Companion.round2((mileageRate / 1.609344f), 2);
                binding.etMileageRate.setText(Float.toString(mileageRate));
            }

            // The saved unit is applied before the listener is attached on the next lines, so
            // restoring the switch state does not run onCheckedChanged and convert the displayed
            // rate a second time.
            if(user.kmsEnabled != null)
                binding.kmsEnabled.setChecked(user.kmsEnabled);

            String unit = user.kmsEnabled != null && user.kmsEnabled ? "km" : "mi";
            binding.tiMileageRate.setHint(getString(R.string.mileage_rate_per_unit, unit));
            binding.kmsEnabled.setOnCheckedChangeListener(this);


            // The referral code name stays in the field until the Branch link arrives. On success
            // the URL replaces it, unless the view has already been destroyed.
            ShareFragment.generateBranchLink(getActivity(), "sharing", "refer-friends", (String url, BranchError error) -> {
                if (null == error && binding != null) {
                    binding.etInviteCode.setText(url);
                }
            });
            binding.inviteLinkView.setClickable(true);
            binding.inviteLinkView.setOnClickListener(v -> copyShareLink());
            // A null KeyListener makes the invite field read-only. Tapping it, like tapping
            // inviteLinkView, copies whatever text it holds.
            binding.etInviteCode.setKeyListener(null);
            binding.etInviteCode.setClickable(true);
            binding.etInviteCode.setOnClickListener(v -> copyShareLink());

            // The disallowance row, its value, the arrow and the divider appear only when
            // commuting disallowance is enabled. All three tappable parts share one listener that
            // opens the commute disallowance screen.
            if (!user.commuteDisallowanceEnabled) {
                binding.commuteDisallowances.setVisibility(View.GONE);
                binding.dailyDisallowancesValue.setVisibility(View.GONE);
                binding.divider1.setVisibility(View.GONE);
                binding.commuteDisallowancesArrow.setVisibility(View.GONE);
            } else {
                binding.dailyDisallowancesValue.setText(UIHelper.getDailyDisallowances(requireContext(), user));

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigation.findNavController(v).navigate(R.id.nav_commute_disallowance);
                    }
                };

                binding.commuteDisallowances.setOnClickListener(listener);
                binding.dailyDisallowancesValue.setOnClickListener(listener);
                binding.commuteDisallowancesArrow.setOnClickListener(listener);
            }


            binding.changePasswordPreferences.setOnClickListener((view) -> Navigation.findNavController(view).navigate(R.id.nav_change_password));
            binding.linkedAccountsPreferences.setOnClickListener((view) -> Navigation.findNavController(view).navigate(R.id.nav_linked_accounts));
            binding.homeRemindersPreferences.setOnClickListener((view) -> Navigation.findNavController(view).navigate(R.id.nav_home_reminders));
            binding.deleteAccountPreferences.setOnClickListener((view) -> Navigation.findNavController(requireView()).navigate(R.id.nav_delete_account));

            binding.signOutPreferences.setOnClickListener(view -> {
                String message = getString(R.string.sign_out_message);
                String title = getString(R.string.sign_out);
                // While TripTrackingService is running, the dialog uses the trip-in-progress title
                // and message. Only the confirm button calls signOut(), and cancel does nothing.
                if (ServiceHelper.isTripTrackingServiceRunning(TripTrackingService.class)) {
                    message = getString(R.string.sign_out_message_trip_in_progress);
                    title = getString(R.string.stop_trip_sign_out);
                }
                UIHelper.showYesNoDialogWithCancel(getActivity(),
                        title, message,
                        getActivity().getString(R.string.prompt_sign_out),
                        (dialog, which) -> signOut(),
                        (dialog, which) -> {
                        });
            });
            // Accounts connected to Google or Apple do not get the change-password group.
            if (user.connectedToGoogle || user.connectedToApple) {
                binding.changePasswordGroup.setVisibility(View.GONE);
            } else {
                binding.changePasswordGroup.setVisibility(View.VISIBLE);
            }
        }

        // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    /**
     * Name, last name and email are enabled only when canEditProfile allows it, and are greyed
     * with gray_3 when it does not.
     */
    private void setEditableFields(User user) {
        Boolean canEditProfile = UserExtensionsKt.canEditProfile(user);
        binding.sourceName.setEnabled(canEditProfile);
        binding.etLastName.setEnabled(canEditProfile);
        binding.etEmail.setEnabled(canEditProfile);

        binding.sourceName.setTextColor(getResources().getColor(canEditProfile ? R.color.black : R.color.gray_3));
        binding.etLastName.setTextColor(getResources().getColor(canEditProfile ? R.color.black : R.color.gray_3));
        binding.etEmail.setTextColor(getResources().getColor(!canEditProfile ? R.color.gray_3 : R.color.black));
    }

    /**
     * Copies the current invite field text, which is the Branch URL once it has arrived or the
     * referral code name before that.
     */
    private void copyShareLink() {
        setClipboard(getActivity(), binding.etInviteCode.getText().toString());
        Toast.makeText(getActivity(), "Text has been copied to clipboard", Toast.LENGTH_LONG).show();
    }

    private void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Of the shared toolbar items, this screen shows only save.
        menu.findItem(R.id.action_share).setVisible(false);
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
        int itemId = item.getItemId();
        // Save closes the keyboard before validating and sending, and the event is consumed; all
        // other items go to the superclass.
        if (itemId == R.id.action_save) {
            hideKeyboard();
            updateProfile();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // binding is cleared only after super.onDestroy, and the callbacks then see null and stop.
        dismissProgress();
        super.onDestroy();
        this.binding = null;
    }

    /**
     * Builds a new User from the form rather than editing the cached one. An invalid email or
     * mobile sets an error on its input layout and returns without sending anything.
     */
    protected void updateProfile() {
        if (!validEmail(this.binding.etEmail.getText().toString()))
            return;

        User user = new User();
        user.name = this.binding.sourceName.getText().toString();
        user.last = this.binding.etLastName.getText().toString();
        String mobile = binding.etMobile.getText().toString();
        if (!mobile.isEmpty()) {
            try {
                // Numbers without a country code are parsed as US numbers. The region found for
                // the parsed number is then used to format the raw text, so "2025550123" is
                // formatted as a US number.
                Phonenumber.PhoneNumber numberProto = this.phoneNumberUtil.parse(this.binding.etMobile.getText().toString(), "US");
                if (!this.phoneNumberUtil.isValidNumber(numberProto)) {
                    binding.tiMobile.setError(getString(R.string.phone_number_invalid));
                    return;
                }
                user.mobile = PhoneNumberUtils.formatNumber(mobile,
                        this.phoneNumberUtil.getRegionCodeForNumber(numberProto));
            } catch (Exception e) {
                Timber.e(e, "Error parsing phone number");
                binding.tiMobile.setError(getString(R.string.phone_number_invalid));
                return;
            }
        } else {
            // An empty mobile is sent as an empty string.
            user.mobile = this.binding.etMobile.getText().toString();
        }
        user.email = this.binding.etEmail.getText().toString();
        // A non-empty rate is read in the unit shown by the switch and stored per mile. With kms
        // on, 0.40 becomes 0.40 × 1.609344 ≈ 0.6437. kmsEnabled is set only in this branch. A
        // parse failure is printed and leaves customMileageRate unset.
        if (!TextUtils.isEmpty(this.binding.etMileageRate.getText().toString())) {
            try {
                user.customMileageRate = TripHelper.Companion.parseFloat(this.binding.etMileageRate.getText().toString());
                user.kmsEnabled = binding.kmsEnabled.isChecked();
                if (user.kmsEnabled != null && user.kmsEnabled) {
                    user.customMileageRate = user.customMileageRate * 1.609344f;
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        } else {
            // Clearing the field sends 0 and also nulls the cached user's custom rate at once,
            // before the server replies.
            user.customMileageRate = 0f;
            if (InstanceData.getUser() != null) {
                InstanceData.getUser().customMileageRate = null;
            }
        }

        // The report flags are not on this form, so they are copied from the cached user into the
        // request.
        if (InstanceData.getUser() != null) {
            user.monthlyReportEnabled = InstanceData.getUser().monthlyReportEnabled;
            user.weeklyReportEnabled = InstanceData.getUser().weeklyReportEnabled;
        }
        this.updateProfile(user);
    }

    private boolean validMileageRate(String mileageRate) {
        if (TextUtils.isEmpty(mileageRate)) {
            this.binding.tiMileageRate.setError(getString(R.string.error_field_required));
            return false;
        }
        return true;
    }

    private boolean validEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            this.binding.tiEmail.setError(getString(R.string.error_field_required));
            return false;
        }
        if (!this.isEmailValid(email)) {
            this.binding.tiEmail.setError(getString(R.string.error_invalid_email));
            return false;
        }
        return true;
    }

    private void updateProfile(User user) {
        // When showProgressSaving() returns true, no request is sent.
        if (this.showProgressSaving())
            return;

        // The API expects the User wrapped under the "user" key.
        HashMap body = new HashMap<>();
        body.put("user", user);
        RemoteApi.getInstance().updateCurrentUser(body,
                response -> {
                    // If the handler reports that it dealt with the response, the cached user is
                    // left as is.
                    if (handleResponseAndAutoDismissConfirmation(response)) return;
                    InstanceData.setUser(response.body());
                    // The view may be gone by the time the response arrives
                    if (binding == null || getView() == null) return;
                    User savedUser = InstanceData.getUser();
                    UserPreferences userPreferences = UserPreferences.getInstance(GalsatixApplication.getInstance());
                    // Saves the work rate to UserPreferences, or the unclassified rate when the
                    // work rate is null, together with the kms flag from the saved user.
                    userPreferences.saveMileageRate(savedUser.workMileageRate != null ? savedUser.workMileageRate : savedUser.unclassifiedMileageRate);
                    userPreferences.saveKmsEnabled(savedUser.kmsEnabled);
                    // Looks up the NavController through a view in the binding, which is why the
                    // binding and view check above must come first.
                    NavController controller = Navigation.findNavController(binding.etEmail);
                    controller.navigateUp();
                },
                this);
    }

    private boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs only when the user flips the switch. An unparsable field falls back to a fixed
        // default rate, and the value is converted per the new unit. For example, "0.58" with kms
        // turned on becomes 0.58 / 1.609344 ≈ 0.3604, shown as "0.36", and the hint changes to km.
        float mileageRate;
        try{
            mileageRate = TripHelper.Companion.parseFloat(binding.etMileageRate.getText().toString());
        }catch(Exception e){
            mileageRate = 0.655f;
        }

        if(isChecked){
            mileageRate = mileageRate / 1.609344f;
            binding.tiMileageRate.setHint(getString(R.string.mileage_rate_per_unit, "km"));
        }else{
            mileageRate = mileageRate * 1.609344f;
            binding.tiMileageRate.setHint(getString(R.string.mileage_rate_per_unit, "mi"));
        }

        // Locale.US makes the decimal separator a dot regardless of the device locale, which keeps
        // the text parseable on the next toggle or save.
        binding.etMileageRate.setText(String.format(Locale.US, "%.2f", TripHelper.Companion.round2(mileageRate,2)));
    }

    /**
     * Calls closeKeyboard for each of the six text fields, so it needs binding to still be set.
     */
    private void hideKeyboard() {
        closeKeyboard(binding.sourceName);
        closeKeyboard(binding.etLastName);
        closeKeyboard(binding.etEmail);
        closeKeyboard(binding.etMobile);
        closeKeyboard(binding.etInviteCode);
        closeKeyboard(binding.etMileageRate);
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while the binding and its fields still exist.
        hideKeyboard();
        super.onDestroyView();
    }
}
