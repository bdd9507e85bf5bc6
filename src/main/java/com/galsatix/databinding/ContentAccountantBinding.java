/*
 * Binds the content_accountant layout, including a nested content_accountant_fields block that it
 * wraps in its own ContentAccountantFieldsBinding. bind checks the direct views in order. On
 * reaching the fields view, it delegates to that class's bind before continuing with name,
 * profile_image and view. A missing id at this level throws with that id's name. A missing view
 * inside the nested block throws from the nested bind with the inner id instead.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ContentAccountantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout object as the private rootView.
   */
  @NonNull
  public final ConstraintLayout accountant;

  @NonNull
  public final ImageView checkmark;

  @NonNull
  public final TextView company;

  /**
   * Holds a binding rather than a view; its getRoot returns the view found under R.id.fields.
   */
  @NonNull
  public final ContentAccountantFieldsBinding fields;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final View view;

  private ContentAccountantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountant, @NonNull ImageView checkmark,
      @NonNull TextView company, @NonNull ContentAccountantFieldsBinding fields,
      @NonNull TextView name, @NonNull ImageView profileImage, @NonNull View view) {
    this.rootView = rootView;
    this.accountant = accountant;
    this.checkmark = checkmark;
    this.company = company;
    this.fields = fields;
    this.name = name;
    this.profileImage = profileImage;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAccountantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAccountantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_accountant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAccountantBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root itself serves as the accountant view, with no child lookup. findChildViewById
      // searches only below the root, so it would not match the root's own id.
      ConstraintLayout accountant = (ConstraintLayout) rootView;

      id = R.id.checkmark;
      ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.fields;
      View fields = ViewBindings.findChildViewById(rootView, id);
      if (fields == null) {
        break missingId;
      }
      // Runs before the remaining checks. If the fields block lacks a view and name is also
      // missing, the error reports the inner view rather than name.
      ContentAccountantFieldsBinding fieldsBinding = ContentAccountantFieldsBinding.bind(fields);

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as accountant.
      return new ContentAccountantBinding((ConstraintLayout) rootView, accountant, checkmark,
          company, fieldsBinding, name, profileImage, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
