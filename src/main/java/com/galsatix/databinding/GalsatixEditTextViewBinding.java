/*
 * Holds typed references to the galsatix_edit_text_view tree: the root, a divider, an EditText and
 * two ImageViews. Callers either inflate the layout, optionally adding it to a parent, or pass an
 * existing root to bind. Both paths end in bind, which looks up all four ids before building the
 * instance. A missing id aborts binding with a NullPointerException that names the resource, so
 * code reading these fields never sees null.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Binds R.layout.galsatix_edit_text_view. divider is typed as plain View, so the layout may use
 * any view for it. The other ids must be an EditText and two ImageViews.
 */
public final class GalsatixEditTextViewBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, returned as is by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText evEditTextView;

  @NonNull
  public final ImageView evIcon;

  @NonNull
  public final ImageView evSearchIcon;

  /**
   * Private constructor that only stores the views; bind has already null-checked each one.
   */
  private GalsatixEditTextViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull EditText evEditTextView, @NonNull ImageView evIcon, @NonNull ImageView evSearchIcon) {
    this.rootView = rootView;
    this.divider = divider;
    this.evEditTextView = evEditTextView;
    this.evIcon = evIcon;
    this.evSearchIcon = evSearchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalsatixEditTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's XML layout params are dropped and attachment is impossible.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalsatixEditTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so that addView below controls attaching. A true attachToParent
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.galsatix_edit_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalsatixEditTextViewBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order divider, ev_edit_text_view, ev_icon, ev_search_icon. id is set
    // before each search so that the code after the block knows which one was missing.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ev_edit_text_view;
      EditText evEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (evEditTextView == null) {
        break missingId;
      }

      id = R.id.ev_icon;
      ImageView evIcon = ViewBindings.findChildViewById(rootView, id);
      if (evIcon == null) {
        break missingId;
      }

      id = R.id.ev_search_icon;
      ImageView evSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (evSearchIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new GalsatixEditTextViewBinding((ConstraintLayout) rootView, divider, evEditTextView,
          evIcon, evSearchIcon);
    }
    // If only ev_search_icon is absent, the first three lookups pass and the message names
    // ev_search_icon by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
