/*
 * Binds the choose_purpose_dialog layout, whose FrameLayout root holds a bottom-sheet container, a
 * pro-tip container, a RecyclerView of options and a title. inflate creates the tree and passes it
 * to bind, which looks up the four children in order. The binding is constructed only when every
 * one of them is found.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ChoosePurposeDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llBottomSheet;

  @NonNull
  public final LinearLayout llProTip;

  /**
   * Only the RecyclerView reference is stored; bind sets neither an adapter nor a layout manager,
   * so that is left to callers.
   */
  @NonNull
  public final RecyclerView options;

  @NonNull
  public final TextView tvTitle;

  private ChoosePurposeDialogBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llBottomSheet, @NonNull LinearLayout llProTip,
      @NonNull RecyclerView options, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llBottomSheet = llBottomSheet;
    this.llProTip = llProTip;
    this.options = options;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoosePurposeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChoosePurposeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params while attachment waits for addView. With attachToParent
    // true, a null parent fails there.
    View root = inflater.inflate(R.layout.choose_purpose_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoosePurposeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so with both containers absent only ll_bottom_sheet is named.
      id = R.id.ll_bottom_sheet;
      LinearLayout llBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (llBottomSheet == null) {
        break missingId;
      }

      id = R.id.ll_pro_tip;
      LinearLayout llProTip = ViewBindings.findChildViewById(rootView, id);
      if (llProTip == null) {
        break missingId;
      }

      id = R.id.options;
      RecyclerView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout, otherwise this cast throws ClassCastException.
      return new ChoosePurposeDialogBinding((FrameLayout) rootView, llBottomSheet, llProTip,
          options, tvTitle);
    }
    // Maps the failing id back to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
