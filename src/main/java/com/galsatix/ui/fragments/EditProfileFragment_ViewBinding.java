/*
 * Binds an EditProfileFragment's text inputs, two TextInputLayout wrappers, the kms_enabled
 * Switch, a version label and a communication-preferences view from an inflated layout, and clears
 * those fields on unbind. Only fields are bound and no listeners are attached, so unbind has
 * nothing to detach and simply nulls each assignment made by the constructor.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputLayout;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  /**
   * Each id must be present in source with the stated class, or IllegalStateException is thrown
   * naming the field. communicationPreferences is bound as a plain View, so any widget at that id
   * is accepted.
   */
  public EditProfileFragment_ViewBinding(EditProfileFragment target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.source_name, "field 'name'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'email'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mobile'", EditText.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'inviteCode'", EditText.class);
    target.milageRate = Utils.findRequiredViewAsType(source, R.id.et_mileage_rate, "field 'milageRate'", EditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.ti_email, "field 'emailLayout'", TextInputLayout.class);
    target.mileageRateLayout = Utils.findRequiredViewAsType(source, R.id.ti_mileage_rate, "field 'mileageRateLayout'", TextInputLayout.class);
    target.kmMileSwitch = Utils.findRequiredViewAsType(source, R.id.kms_enabled, "field 'kmMileSwitch'", Switch.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.communicationPreferences = Utils.findRequiredView(source, R.id.communication_preferences, "field 'communicationPreferences'");
  }

  @Override
  public void unbind() {
    // target is read and cleared before the fields are nulled, so a second call throws rather than
    // silently succeeding.
    EditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.lastName = null;
    target.email = null;
    target.mobile = null;
    target.inviteCode = null;
    target.milageRate = null;
    target.emailLayout = null;
    target.mileageRateLayout = null;
    target.kmMileSwitch = null;
    target.version = null;
    target.communicationPreferences = null;
  }
}
