/*
 * Binds the fragment_change_password layout to typed fields: three TextInputEditText and three
 * TextInputLayout views found by id, plus the root LinearLayout exposed as parent. The inflate
 * overloads build the tree and call bind. bind checks each lookup in order and throws naming the
 * first absent id. It builds the binding only when all six are found, so no public field is null.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etConfirmNewPassword;

  @NonNull
  public final TextInputEditText etCurrentPassword;

  @NonNull
  public final TextInputEditText etNewPassword;

  /**
   * The layout root itself, the same object as rootView. It is unrelated to the ViewGroup
   * parameter named parent in inflate.
   */
  @NonNull
  public final LinearLayout parent;

  @NonNull
  public final TextInputLayout tilConfirmNewPassword;

  @NonNull
  public final TextInputLayout tilCurrentPassword;

  @NonNull
  public final TextInputLayout tilNewPassword;

  private FragmentChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etConfirmNewPassword,
      @NonNull TextInputEditText etCurrentPassword, @NonNull TextInputEditText etNewPassword,
      @NonNull LinearLayout parent, @NonNull TextInputLayout tilConfirmNewPassword,
      @NonNull TextInputLayout tilCurrentPassword, @NonNull TextInputLayout tilNewPassword) {
    this.rootView = rootView;
    this.etConfirmNewPassword = etConfirmNewPassword;
    this.etCurrentPassword = etCurrentPassword;
    this.etNewPassword = etNewPassword;
    this.parent = parent;
    this.tilConfirmNewPassword = tilConfirmNewPassword;
    this.tilCurrentPassword = tilCurrentPassword;
    this.tilNewPassword = tilNewPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root. Any attaching happens through
    // addView below.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    // The edit texts are looked up before the input layouts, so order decides which id is
    // reported. Example: if both et_current_password and til_new_password are absent, the
    // exception names et_current_password because its check comes first.
    missingId: {
      id = R.id.et_confirm_new_password;
      TextInputEditText etConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.et_current_password;
      TextInputEditText etCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      TextInputEditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      // Taken by a cast because findChildViewById does not match rootView itself. A root that is
      // not a LinearLayout throws ClassCastException here, before any TextInputLayout lookup.
      LinearLayout parent = (LinearLayout) rootView;

      id = R.id.til_confirm_new_password;
      TextInputLayout tilConfirmNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilConfirmNewPassword == null) {
        break missingId;
      }

      id = R.id.til_current_password;
      TextInputLayout tilCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilCurrentPassword == null) {
        break missingId;
      }

      id = R.id.til_new_password;
      TextInputLayout tilNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilNewPassword == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView for getRoot and once as the public
      // parent field.
      return new FragmentChangePasswordBinding((LinearLayout) rootView, etConfirmNewPassword,
          etCurrentPassword, etNewPassword, parent, tilConfirmNewPassword, tilCurrentPassword,
          tilNewPassword);
    }
    // Reached only after a break. Resolves the stored id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
