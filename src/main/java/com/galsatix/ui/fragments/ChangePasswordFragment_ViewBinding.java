/*
 * Binds a ChangePasswordFragment's three password inputs, each paired with its TextInputLayout
 * wrapper, plus a parent view, from an inflated layout. It clears those fields again on unbind,
 * and since no click handlers are attached, there are no listeners to remove.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputLayout;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Every id must exist in source with the stated class, or the lookup throws
   * IllegalStateException naming the field; parent is bound as a plain View, so any widget there
   * is accepted.
   */
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    target.currentPasswordLayout = Utils.findRequiredViewAsType(source, R.id.til_current_password, "field 'currentPasswordLayout'", TextInputLayout.class);
    target.currentPassword = Utils.findRequiredViewAsType(source, R.id.et_current_password, "field 'currentPassword'", EditText.class);
    target.newPasswordLayout = Utils.findRequiredViewAsType(source, R.id.til_new_password, "field 'newPasswordLayout'", TextInputLayout.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'newPassword'", EditText.class);
    target.confirmNewPasswordLayout = Utils.findRequiredViewAsType(source, R.id.til_confirm_new_password, "field 'confirmNewPasswordLayout'", TextInputLayout.class);
    target.confirmNewPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_password, "field 'confirmNewPassword'", EditText.class);
    target.parent = Utils.findRequiredView(source, R.id.parent, "field 'parent'");
  }

  @Override
  public void unbind() {
    // A repeated unbind finds target already null and throws, because the field is cleared before
    // any view is released.
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentPasswordLayout = null;
    target.currentPassword = null;
    target.newPasswordLayout = null;
    target.newPassword = null;
    target.confirmNewPasswordLayout = null;
    target.confirmNewPassword = null;
    target.parent = null;
  }
}
