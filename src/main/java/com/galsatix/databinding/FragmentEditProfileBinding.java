/*
 * Collects typed references to the views of a layout rooted in a ScrollView. These include text
 * entries and input layouts, several labelled text rows (most with an arrow image and a divider
 * view), a switch with its label, a constraint Group and plain dividers. inflate creates the
 * layout and hands its root to bind, and bind can also be called on a root inflated elsewhere.
 * bind looks up each view by id in a fixed order and stops at the first one it cannot find, so a
 * returned object has every field set. The root itself is exposed twice, through getRoot and
 * through a field.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * The same object as scrollViewEditProfile. bind casts the root to ScrollView, so any other root
   * class fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A ConstraintLayout Group is a helper view that applies its visibility to the views it
   * references. Which views those are is set in the layout, not here.
   */
  @NonNull
  public final Group changePasswordGroup;

  @NonNull
  public final TextView changePasswordPreferences;

  /**
   * Arrow images are typed ImageView, so any ImageView subclass under these ids, such as
   * ImageButton, also passes the lookup.
   */
  @NonNull
  public final ImageView changePasswordPreferencesArrow;

  /**
   * Dividers are typed as plain View, so a view of any class under these ids passes the lookup.
   */
  @NonNull
  public final View changePasswordPreferencesDivider;

  @NonNull
  public final TextView communicationPreferences;

  @NonNull
  public final ImageView communicationPreferencesArrow;

  @NonNull
  public final View communicationPreferencesDivider;

  @NonNull
  public final TextView commuteDisallowances;

  @NonNull
  public final ImageView commuteDisallowancesArrow;

  @NonNull
  public final TextView dailyDisallowancesValue;

  @NonNull
  public final View deleteAccountDivider;

  @NonNull
  public final TextView deleteAccountPreferences;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etInviteCode;

  @NonNull
  public final TextInputEditText etLastName;

  @NonNull
  public final TextInputEditText etMileageRate;

  @NonNull
  public final TextInputEditText etMobile;

  @NonNull
  public final TextView homeRemindersPreferences;

  @NonNull
  public final ImageView homeRemindersPreferencesArrow;

  @NonNull
  public final View homeRemindersPreferencesDivider;

  @NonNull
  public final TextInputLayout inviteLinkView;

  /**
   * Typed as android.widget.Switch, so the view under kms_enabled must be that class or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch kmsEnabled;

  @NonNull
  public final TextView kmsEnabledLabel;

  @NonNull
  public final TextView linkedAccountsPreferences;

  @NonNull
  public final ImageView linkedAccountsPreferencesArrow;

  @NonNull
  public final View linkedAccountsPreferencesDivider;

  /**
   * Not found by id: bind assigns the root itself, so this field and getRoot return the same
   * ScrollView.
   */
  @NonNull
  public final ScrollView scrollViewEditProfile;

  @NonNull
  public final TextView signOutPreferences;

  @NonNull
  public final TextInputEditText sourceName;

  @NonNull
  public final TextInputLayout tiEmail;

  @NonNull
  public final TextInputLayout tiMileageRate;

  @NonNull
  public final TextInputLayout tiMobile;

  @NonNull
  public final TextView version;

  @NonNull
  public final View versionDivider;

  /**
   * Private, so instances come only from bind. Each argument is stored unchanged, and the
   * parameter order has to match the call at the end of bind.
   */
  private FragmentEditProfileBinding(@NonNull ScrollView rootView,
      @NonNull Group changePasswordGroup, @NonNull TextView changePasswordPreferences,
      @NonNull ImageView changePasswordPreferencesArrow,
      @NonNull View changePasswordPreferencesDivider,
      @NonNull TextView communicationPreferences,
      @NonNull ImageView communicationPreferencesArrow,
      @NonNull View communicationPreferencesDivider, @NonNull TextView commuteDisallowances,
      @NonNull ImageView commuteDisallowancesArrow, @NonNull TextView dailyDisallowancesValue,
      @NonNull View deleteAccountDivider, @NonNull TextView deleteAccountPreferences,
      @NonNull View divider, @NonNull View divider1, @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etInviteCode, @NonNull TextInputEditText etLastName,
      @NonNull TextInputEditText etMileageRate, @NonNull TextInputEditText etMobile,
      @NonNull TextView homeRemindersPreferences,
      @NonNull ImageView homeRemindersPreferencesArrow,
      @NonNull View homeRemindersPreferencesDivider, @NonNull TextInputLayout inviteLinkView,
      @NonNull Switch kmsEnabled, @NonNull TextView kmsEnabledLabel,
      @NonNull TextView linkedAccountsPreferences,
      @NonNull ImageView linkedAccountsPreferencesArrow,
      @NonNull View linkedAccountsPreferencesDivider, @NonNull ScrollView scrollViewEditProfile,
      @NonNull TextView signOutPreferences, @NonNull TextInputEditText sourceName,
      @NonNull TextInputLayout tiEmail, @NonNull TextInputLayout tiMileageRate,
      @NonNull TextInputLayout tiMobile, @NonNull TextView version,
      @NonNull View versionDivider) {
    this.rootView = rootView;
    this.changePasswordGroup = changePasswordGroup;
    this.changePasswordPreferences = changePasswordPreferences;
    this.changePasswordPreferencesArrow = changePasswordPreferencesArrow;
    this.changePasswordPreferencesDivider = changePasswordPreferencesDivider;
    this.communicationPreferences = communicationPreferences;
    this.communicationPreferencesArrow = communicationPreferencesArrow;
    this.communicationPreferencesDivider = communicationPreferencesDivider;
    this.commuteDisallowances = commuteDisallowances;
    this.commuteDisallowancesArrow = commuteDisallowancesArrow;
    this.dailyDisallowancesValue = dailyDisallowancesValue;
    this.deleteAccountDivider = deleteAccountDivider;
    this.deleteAccountPreferences = deleteAccountPreferences;
    this.divider = divider;
    this.divider1 = divider1;
    this.etEmail = etEmail;
    this.etInviteCode = etInviteCode;
    this.etLastName = etLastName;
    this.etMileageRate = etMileageRate;
    this.etMobile = etMobile;
    this.homeRemindersPreferences = homeRemindersPreferences;
    this.homeRemindersPreferencesArrow = homeRemindersPreferencesArrow;
    this.homeRemindersPreferencesDivider = homeRemindersPreferencesDivider;
    this.inviteLinkView = inviteLinkView;
    this.kmsEnabled = kmsEnabled;
    this.kmsEnabledLabel = kmsEnabledLabel;
    this.linkedAccountsPreferences = linkedAccountsPreferences;
    this.linkedAccountsPreferencesArrow = linkedAccountsPreferencesArrow;
    this.linkedAccountsPreferencesDivider = linkedAccountsPreferencesDivider;
    this.scrollViewEditProfile = scrollViewEditProfile;
    this.signOutPreferences = signOutPreferences;
    this.sourceName = sourceName;
    this.tiEmail = tiEmail;
    this.tiMileageRate = tiMileageRate;
    this.tiMobile = tiMobile;
    this.version = version;
    this.versionDivider = versionDivider;
  }

  /**
   * The return type narrows ViewBinding's View to ScrollView, so callers can use scrolling methods
   * without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the caller places the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. With false the inflater returns the layout
    // root, which bind needs, whereas asking it to attach would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true. A null parent then throws NullPointerException
      // here before any binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The labelled block lets each failed check jump straight to the error code after it. A
    // successful run returns from inside the block and never reaches that code.
    missingId: {
      // Lookups run in a fixed order and the block is left at the first failure. If both et_email
      // and version are absent, the error names et_email only.
      id = R.id.change_password_group;
      // findChildViewById searches only below rootView, and its generic result takes this
      // variable's type. A view of an unrelated class under this id therefore throws
      // ClassCastException at the assignment instead of taking the break.
      Group changePasswordGroup = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordGroup == null) {
        break missingId;
      }

      id = R.id.change_password_preferences;
      TextView changePasswordPreferences = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordPreferences == null) {
        break missingId;
      }

      id = R.id.change_password_preferences_arrow;
      ImageView changePasswordPreferencesArrow = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordPreferencesArrow == null) {
        break missingId;
      }

      id = R.id.change_password_preferences_divider;
      View changePasswordPreferencesDivider = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordPreferencesDivider == null) {
        break missingId;
      }

      id = R.id.communication_preferences;
      TextView communicationPreferences = ViewBindings.findChildViewById(rootView, id);
      if (communicationPreferences == null) {
        break missingId;
      }

      id = R.id.communication_preferences_arrow;
      ImageView communicationPreferencesArrow = ViewBindings.findChildViewById(rootView, id);
      if (communicationPreferencesArrow == null) {
        break missingId;
      }

      id = R.id.communication_preferences_divider;
      View communicationPreferencesDivider = ViewBindings.findChildViewById(rootView, id);
      if (communicationPreferencesDivider == null) {
        break missingId;
      }

      id = R.id.commute_disallowances;
      TextView commuteDisallowances = ViewBindings.findChildViewById(rootView, id);
      if (commuteDisallowances == null) {
        break missingId;
      }

      id = R.id.commute_disallowances_arrow;
      ImageView commuteDisallowancesArrow = ViewBindings.findChildViewById(rootView, id);
      if (commuteDisallowancesArrow == null) {
        break missingId;
      }

      id = R.id.daily_disallowances_value;
      TextView dailyDisallowancesValue = ViewBindings.findChildViewById(rootView, id);
      if (dailyDisallowancesValue == null) {
        break missingId;
      }

      // The row under delete_account_preferences gets a divider and a label lookup but no arrow
      // lookup, so a layout without an arrow there still binds.
      id = R.id.delete_account_divider;
      View deleteAccountDivider = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountDivider == null) {
        break missingId;
      }

      id = R.id.delete_account_preferences;
      TextView deleteAccountPreferences = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountPreferences == null) {
        break missingId;
      }

      // divider and divider1 are separate ids and each must exist; removing either from the layout
      // makes bind throw.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      // Edit texts are found by their own ids, independent of the TextInputLayout lookups further
      // down; nothing in bind checks that one sits inside another.
      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_invite_code;
      TextInputEditText etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      TextInputEditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_mileage_rate;
      TextInputEditText etMileageRate = ViewBindings.findChildViewById(rootView, id);
      if (etMileageRate == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      TextInputEditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.home_reminders_preferences;
      TextView homeRemindersPreferences = ViewBindings.findChildViewById(rootView, id);
      if (homeRemindersPreferences == null) {
        break missingId;
      }

      id = R.id.home_reminders_preferences_arrow;
      ImageView homeRemindersPreferencesArrow = ViewBindings.findChildViewById(rootView, id);
      if (homeRemindersPreferencesArrow == null) {
        break missingId;
      }

      id = R.id.home_reminders_preferences_divider;
      View homeRemindersPreferencesDivider = ViewBindings.findChildViewById(rootView, id);
      if (homeRemindersPreferencesDivider == null) {
        break missingId;
      }

      id = R.id.invite_link_view;
      TextInputLayout inviteLinkView = ViewBindings.findChildViewById(rootView, id);
      if (inviteLinkView == null) {
        break missingId;
      }

      id = R.id.kms_enabled;
      Switch kmsEnabled = ViewBindings.findChildViewById(rootView, id);
      if (kmsEnabled == null) {
        break missingId;
      }

      id = R.id.kms_enabled_label;
      TextView kmsEnabledLabel = ViewBindings.findChildViewById(rootView, id);
      if (kmsEnabledLabel == null) {
        break missingId;
      }

      id = R.id.linked_accounts_preferences;
      TextView linkedAccountsPreferences = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountsPreferences == null) {
        break missingId;
      }

      id = R.id.linked_accounts_preferences_arrow;
      ImageView linkedAccountsPreferencesArrow = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountsPreferencesArrow == null) {
        break missingId;
      }

      id = R.id.linked_accounts_preferences_divider;
      View linkedAccountsPreferencesDivider = ViewBindings.findChildViewById(rootView, id);
      if (linkedAccountsPreferencesDivider == null) {
        break missingId;
      }

      // No lookup is made for this field: the root is cast directly, since findChildViewById only
      // searches below the root. A root that is not a ScrollView throws ClassCastException at this
      // point, after all earlier lookups have succeeded.
      ScrollView scrollViewEditProfile = (ScrollView) rootView;

      // Lookups resume after the cast, so a missing sign_out_preferences is reported only once the
      // root is known to be a ScrollView.
      id = R.id.sign_out_preferences;
      TextView signOutPreferences = ViewBindings.findChildViewById(rootView, id);
      if (signOutPreferences == null) {
        break missingId;
      }

      id = R.id.source_name;
      TextInputEditText sourceName = ViewBindings.findChildViewById(rootView, id);
      if (sourceName == null) {
        break missingId;
      }

      // The three TextInputLayout lookups come after every edit text, so a missing ti_email is
      // reported only once all edit texts have been found.
      id = R.id.ti_email;
      TextInputLayout tiEmail = ViewBindings.findChildViewById(rootView, id);
      if (tiEmail == null) {
        break missingId;
      }

      id = R.id.ti_mileage_rate;
      TextInputLayout tiMileageRate = ViewBindings.findChildViewById(rootView, id);
      if (tiMileageRate == null) {
        break missingId;
      }

      id = R.id.ti_mobile;
      TextInputLayout tiMobile = ViewBindings.findChildViewById(rootView, id);
      if (tiMobile == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // version_divider is the final lookup; reaching the return means every id in the sequence
      // resolved.
      id = R.id.version_divider;
      View versionDivider = ViewBindings.findChildViewById(rootView, id);
      if (versionDivider == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as scrollViewEditProfile. Arguments must follow
      // the constructor's parameter order exactly, and since many share a type, a swap would still
      // compile but bind the wrong view to a field.
      return new FragmentEditProfileBinding((ScrollView) rootView, changePasswordGroup,
          changePasswordPreferences, changePasswordPreferencesArrow,
          changePasswordPreferencesDivider, communicationPreferences,
          communicationPreferencesArrow, communicationPreferencesDivider, commuteDisallowances,
          commuteDisallowancesArrow, dailyDisallowancesValue, deleteAccountDivider,
          deleteAccountPreferences, divider, divider1, etEmail, etInviteCode, etLastName,
          etMileageRate, etMobile, homeRemindersPreferences, homeRemindersPreferencesArrow,
          homeRemindersPreferencesDivider, inviteLinkView, kmsEnabled, kmsEnabledLabel,
          linkedAccountsPreferences, linkedAccountsPreferencesArrow,
          linkedAccountsPreferencesDivider, scrollViewEditProfile, signOutPreferences, sourceName,
          tiEmail, tiMileageRate, tiMobile, version, versionDivider);
    }
    // Only reached through a break, so id holds the lookup that failed. getResourceName turns it
    // into the package:type/entry form, for example a name ending in id/version_divider.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so callers that want to catch it
    // must catch that type. concat appends the resource name to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
