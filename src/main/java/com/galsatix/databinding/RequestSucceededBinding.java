/*
 * Binds the request_succeeded layout, a LinearLayout with a title, a check image, a confirmation
 * message and a button. bind requires all four children and stops at the first one absent, naming
 * it in the exception. Only a complete set reaches the private constructor, so the fields of any
 * instance are non-null.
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

public final class RequestSucceededBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so any TextView subclass under this ID satisfies it, and only TextView
   * methods are available without a cast.
   */
  @NonNull
  public final TextView button;

  @NonNull
  public final ImageView check;

  @NonNull
  public final TextView confirmationMessage;

  @NonNull
  public final TextView title;

  private RequestSucceededBinding(@NonNull LinearLayout rootView, @NonNull TextView button,
      @NonNull ImageView check, @NonNull TextView confirmationMessage, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.check = check;
    this.confirmationMessage = confirmationMessage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestSucceededBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestSucceededBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the LinearLayout root; addView runs only when asked and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.request_succeeded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestSucceededBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.confirmation_message;
      TextView confirmationMessage = ViewBindings.findChildViewById(rootView, id);
      if (confirmationMessage == null) {
        break missingId;
      }

      // title is the last check; R.id.title is only searched inside this root, so its use in other
      // layouts has no effect here.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RequestSucceededBinding((LinearLayout) rootView, button, check,
          confirmationMessage, title);
    }
    // Example: a layout lacking confirmation_message stops there, and the message ends in
    // package:id/confirmation_message; title is then never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
