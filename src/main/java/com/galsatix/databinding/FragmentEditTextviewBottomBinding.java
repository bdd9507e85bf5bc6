/*
 * Wraps the bottom edit-text layout and gives callers direct references to its seven named child
 * views and its root. A caller either calls inflate, which inflates
 * R.layout.fragment_edit_textview_bottom and then runs bind, or calls bind on a root it already
 * holds. bind resolves each child by id in a fixed order. It then either returns a fully populated
 * instance or throws, so a caller never sees a partly filled binding. The fields are final and set
 * once in the private constructor, so the references never change for the life of an instance.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentEditTextviewBottomBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnPrimary;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextInputLayout editBox;

  @NonNull
  public final TextInputEditText editTextView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to create an instance, and bind calls this only after every
   * lookup has returned a non-null view.
   */
  private FragmentEditTextviewBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnPrimary, @NonNull CheckBox checkbox, @NonNull ImageView closeImage,
      @NonNull TextInputLayout editBox, @NonNull TextInputEditText editTextView,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.checkbox = checkbox;
    this.closeImage = closeImage;
    this.editBox = editBox;
    this.editTextView = editTextView;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached; the
   * caller places getRoot() where it is needed.
   */
  @NonNull
  public static FragmentEditTextviewBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static FragmentEditTextviewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build layout params for the
    // root from parent without attaching it; attaching is done separately below, so bind always
    // receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_edit_textview_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTextviewBottomBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves this block with id still holding the id of the lookup that failed, and the
    // code after the block turns that id into a name.
    missingId: {
      id = R.id.btn_primary;
      Button btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.edit_box;
      TextInputLayout editBox = ViewBindings.findChildViewById(rootView, id);
      if (editBox == null) {
        break missingId;
      }

      id = R.id.editTextView;
      TextInputEditText editTextView = ViewBindings.findChildViewById(rootView, id);
      if (editTextView == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children have been found.
      return new FragmentEditTextviewBottomBinding((ConstraintLayout) rootView, btnPrimary,
          checkbox, closeImage, editBox, editTextView, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
