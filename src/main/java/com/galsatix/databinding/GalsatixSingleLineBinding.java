/*
 * Wraps galsatix_single_line, giving typed fields for a divider, a value TextView, a help
 * ImageView and a title TextView. The inflate overloads create the tree and pass it to bind. bind
 * searches the four ids in a fixed order and constructs the binding only when all are found. A
 * missing child throws a NullPointerException naming it. A root that is not a LinearLayout throws
 * ClassCastException at the final cast.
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

/**
 * Binds R.layout.galsatix_single_line, whose root is a LinearLayout rather than a
 * ConstraintLayout. fieldValue is a plain TextView here.
 */
public final class GalsatixSingleLineBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView fieldValue;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only source of instances, each holding four non-null views.
   */
  private GalsatixSingleLineBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView fieldValue, @NonNull ImageView helpIcon, @NonNull TextView title) {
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
  public static GalsatixSingleLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so nothing is attached and the root's layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalsatixSingleLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false during inflation; the addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.galsatix_single_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalsatixSingleLineBinding bind(@NonNull View rootView) {
    int id;
    // Searched in the order divider, fieldValue, help_icon, title. The first miss leaves id at
    // that view and skips the rest.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.fieldValue;
      TextView fieldValue = ViewBindings.findChildViewById(rootView, id);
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
      return new GalsatixSingleLineBinding((LinearLayout) rootView, divider, fieldValue, helpIcon,
          title);
    }
    // For example, a layout lacking help_icon gets past divider and fieldValue, then fails with a
    // message naming help_icon's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
