/*
 * Binds the fragment_sms layout to typed fields, so callers reach its ten child views without
 * doing their own lookups. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each required child by id in a fixed order and builds the object only when every child
 * is found. bind can also be called on a tree inflated elsewhere. The instance holds only final
 * references, and getRoot returns the LinearLayout the tree was built on.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentSmsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as LinearLayout because bind casts the
   * passed root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView buttonSkip;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView lockedError;

  @NonNull
  public final LinearLayout lockedErrorContainer;

  @NonNull
  public final ImageView lockedErrorIcon;

  /**
   * The Material text field is held as two fields: the TextInputLayout wrapper in
   * textNumberInputLayout and, here, the TextInputEditText that holds the typed text.
   */
  @NonNull
  public final TextInputEditText numberEditText;

  @NonNull
  public final TextInputLayout textNumberInputLayout;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so instances come only from bind, which calls it only after every
   * lookup has returned a non-null view.
   */
  private FragmentSmsBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView buttonSkip, @NonNull TextView description, @NonNull ImageView icon,
      @NonNull TextView lockedError, @NonNull LinearLayout lockedErrorContainer,
      @NonNull ImageView lockedErrorIcon, @NonNull TextInputEditText numberEditText,
      @NonNull TextInputLayout textNumberInputLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.buttonSkip = buttonSkip;
    this.description = description;
    this.icon = icon;
    this.lockedError = lockedError;
    this.lockedErrorContainer = lockedErrorContainer;
    this.lockedErrorIcon = lockedErrorIcon;
    this.numberEditText = numberEditText;
    this.textNumberInputLayout = textNumberInputLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when attaching. This makes the inflater still use parent
   * to build layout params, and it returns the layout's own root rather than parent. The root is
   * then added by hand. Passing true with a null parent fails at addView with
   * NullPointerException, before bind runs.
   */
  @NonNull
  public static FragmentSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before its search, so when a break leaves the labeled block, id still
   * names the view that was not found. The root is cast to LinearLayout only at the end; a root of
   * another type raises ClassCastException there, after all children were found.
   */
  @NonNull
  public static FragmentSmsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button_skip;
      TextView buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.locked_error;
      TextView lockedError = ViewBindings.findChildViewById(rootView, id);
      if (lockedError == null) {
        break missingId;
      }

      id = R.id.locked_error_container;
      LinearLayout lockedErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockedErrorContainer == null) {
        break missingId;
      }

      id = R.id.locked_error_icon;
      ImageView lockedErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockedErrorIcon == null) {
        break missingId;
      }

      id = R.id.numberEditText;
      TextInputEditText numberEditText = ViewBindings.findChildViewById(rootView, id);
      if (numberEditText == null) {
        break missingId;
      }

      id = R.id.textNumberInputLayout;
      TextInputLayout textNumberInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textNumberInputLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSmsBinding((LinearLayout) rootView, button, buttonSkip, description, icon,
          lockedError, lockedErrorContainer, lockedErrorIcon, numberEditText, textNumberInputLayout,
          title);
    }
    // getResourceName turns the int id back into its full package:type/entry name, so the message
    // names the view in readable form. An id that is not in the resources makes this call throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
