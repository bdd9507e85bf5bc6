/*
 * Binds the confirm_multiple_button_dialog layout, whose root is a LinearLayout, to four typed
 * fields. Either inflate method creates the views and hands the root to bind. bind resolves
 * btnPrimary, btnSecondary, txtDescription and txtTitle by id and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ConfirmMultipleButtonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPrimary;

  /**
   * btnSecondary is typed TextView, not Button, so callers only get TextView methods on it.
   */
  @NonNull
  public final TextView btnSecondary;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  private ConfirmMultipleButtonDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPrimary, @NonNull TextView btnSecondary, @NonNull TextView txtDescription,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmMultipleButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmMultipleButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned root is the layout's own root even when a parent is given;
    // the parent contributes only layout params.
    View root = inflater.inflate(R.layout.confirm_multiple_button_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmMultipleButtonDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // The checks run in declaration order, so if both btnSecondary and txtTitle are missing, the
    // error names btnSecondary.
    missingId: {
      id = R.id.btnPrimary;
      Button btnPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimary == null) {
        break missingId;
      }

      id = R.id.btnSecondary;
      TextView btnSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondary == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Any root other than a LinearLayout fails this cast with a ClassCastException.
      return new ConfirmMultipleButtonDialogBinding((LinearLayout) rootView, btnPrimary,
          btnSecondary, txtDescription, txtTitle);
    }
    // The resource name of the id left by the break goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
