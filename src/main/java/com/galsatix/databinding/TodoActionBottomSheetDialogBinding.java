package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class TodoActionBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  /**
   * Typed as plain View, so any widget class carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayoutCompat doneContainer;

  @NonNull
  public final LinearLayoutCompat hideContainer;

  @NonNull
  public final ImageView hideIcon;

  private TodoActionBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeImage, @NonNull View divider,
      @NonNull LinearLayoutCompat doneContainer, @NonNull LinearLayoutCompat hideContainer,
      @NonNull ImageView hideIcon) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.divider = divider;
    this.doneContainer = doneContainer;
    this.hideContainer = hideContainer;
    this.hideIcon = hideIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TodoActionBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TodoActionBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the call returns the layout's own root rather than the parent; the parent
    // is still used for layout params. When attachToParent is true, parent must be non-null for
    // the addView call.
    View root = inflater.inflate(R.layout.todo_action_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TodoActionBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup breaks to the throw after this block, so the exception names
    // the first failure in the order closeImage, divider, doneContainer, hideContainer, hideIcon.
    // If both divider and hideIcon are absent, only divider is reported.
    missingId: {
      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.doneContainer;
      LinearLayoutCompat doneContainer = ViewBindings.findChildViewById(rootView, id);
      if (doneContainer == null) {
        break missingId;
      }

      id = R.id.hideContainer;
      LinearLayoutCompat hideContainer = ViewBindings.findChildViewById(rootView, id);
      if (hideContainer == null) {
        break missingId;
      }

      id = R.id.hideIcon;
      ImageView hideIcon = ViewBindings.findChildViewById(rootView, id);
      if (hideIcon == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the view handed to bind is not a
      // ConstraintLayout, even if every child was found.
      return new TodoActionBottomSheetDialogBinding((ConstraintLayout) rootView, closeImage, divider,
          doneContainer, hideContainer, hideIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
