/*
 * Binds galsatix_single_password_line, exposing a divider, a TextInputEditText value field, a help
 * ImageView and a title TextView under a LinearLayout root. It uses the same R.id constants as
 * GalsatixSingleLineBinding, but types the value field differently. Both inflate overloads
 * delegate to bind, which resolves all four ids before calling the private constructor. A missing
 * id raises a NullPointerException with its resource name.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds R.layout.galsatix_single_password_line. The root is a LinearLayout, and fieldValue must
 * be a TextInputEditText, not just a TextView.
 */
public final class GalsatixSinglePasswordLineBinding implements ViewBinding {
  /**
   * Private LinearLayout root, returned only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextInputEditText fieldValue;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come from bind with every view already checked for null.
   */
  private GalsatixSinglePasswordLineBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextInputEditText fieldValue, @NonNull ImageView helpIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.fieldValue = fieldValue;
    this.helpIcon = helpIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalsatixSinglePasswordLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so there is no attachment and no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalsatixSinglePasswordLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false here; attaching happens through addView below, which throws
    // NullPointerException for a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.galsatix_single_password_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalsatixSinglePasswordLineBinding bind(@NonNull View rootView) {
    int id;
    // Checks divider, fieldValue, help_icon, title in that order, leaving id at the first one not
    // found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fieldValue;
      // The generic result is cast on assignment, so a fieldValue that is a plain TextView or
      // EditText throws ClassCastException here, although the same id binds fine in
      // GalsatixSingleLineBinding.
      TextInputEditText fieldValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue == null) {
        break missingId;
      }

      id = R.id.help_icon;
      ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
      if (helpIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new GalsatixSinglePasswordLineBinding((LinearLayout) rootView, divider, fieldValue,
          helpIcon, title);
    }
    // If only title is missing, all other lookups pass and the message names title's resource
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
