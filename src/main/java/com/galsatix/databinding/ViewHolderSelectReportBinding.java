/*
 * Gives typed access to the views of R.layout.view_holder_select_report. inflate builds the tree
 * and passes its root to bind. bind takes the root itself as cardContainer, then looks up divider,
 * name, selected_icon and status beneath it. Lookups stop at the first id not found, and that id's
 * resource name is thrown in a NullPointerException. Only a root with all four children yields a
 * binding, and its fields then stay fixed.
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

public final class ViewHolderSelectReportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final ConstraintLayout cardContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView status;

  private ViewHolderSelectReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cardContainer, @NonNull View divider, @NonNull TextView name,
      @NonNull ImageView selectedIcon, @NonNull TextView status) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.divider = divider;
    this.name = name;
    this.selectedIcon = selectedIcon;
    this.status = status;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSelectReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSelectReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view only if attachToParent is true. parent must
    // then be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.view_holder_select_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSelectReportBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block with id set to the lookup that failed. The error path after the
    // block relies on that.
    missingId: {
      // Casting the root here throws ClassCastException if the root is not a ConstraintLayout,
      // before any child is searched.
      ConstraintLayout cardContainer = (ConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // name is checked after divider and before selected_icon. A layout missing both name and
      // status reports only name.
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.selected_icon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      return new ViewHolderSelectReportBinding((ConstraintLayout) rootView, cardContainer, divider,
          name, selectedIcon, status);
    }
    // Turns the failing id into its package:id/entry name, so the message shows which of the four
    // views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
