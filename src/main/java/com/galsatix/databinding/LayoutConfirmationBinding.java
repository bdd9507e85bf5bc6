/*
 * Binds the LinearLayout root of layout_confirmation to five children: a button, a cancel text, a
 * close image, a description and a title. inflate inflates the layout unattached, optionally adds
 * it to the parent, and passes it to bind. bind performs the lookups in a fixed order and jumps to
 * one error path at the first miss. The root is exposed only through getRoot, since no public
 * field aliases it here.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class LayoutConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  /**
   * cancel is a TextView rather than a Button, so click handling on it goes through the plain View
   * listener.
   */
  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  private LayoutConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView cancel, @NonNull ImageView close, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.cancel = cancel;
    this.close = close;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.cancel;
      // The generic lookup casts to the declared type at assignment. A view of another type under
      // R.id.cancel would therefore fail with ClassCastException rather than with the missing-view
      // message.
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only here, so a non-LinearLayout root is detected only after all five
      // children have been found.
      return new LayoutConfirmationBinding((LinearLayout) rootView, button, cancel, close,
          description, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
