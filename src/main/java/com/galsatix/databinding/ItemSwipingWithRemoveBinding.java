/*
 * Binds the item_swiping_with_remove layout: a LinearLayout root holding two ImageButtons, a
 * RelativeLayout and a TextView. Both inflate overloads end in bind. bind looks up the four ids in
 * order close, iv_ws_icon, receipt_container_expanded, tv_ws_name and builds the binding only if
 * all are present. Otherwise it throws a NullPointerException naming the first one absent.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ItemSwipingWithRemoveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  /**
   * Typed ImageButton here, while ItemVehicleBinding binds the same id iv_ws_icon as ImageView;
   * each class follows the view type in its own layout.
   */
  @NonNull
  public final ImageButton ivWsIcon;

  @NonNull
  public final RelativeLayout receiptContainerExpanded;

  @NonNull
  public final TextView tvWsName;

  private ItemSwipingWithRemoveBinding(@NonNull LinearLayout rootView, @NonNull ImageButton close,
      @NonNull ImageButton ivWsIcon, @NonNull RelativeLayout receiptContainerExpanded,
      @NonNull TextView tvWsName) {
    this.rootView = rootView;
    this.close = close;
    this.ivWsIcon = ivWsIcon;
    this.receiptContainerExpanded = receiptContainerExpanded;
    this.tvWsName = tvWsName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSwipingWithRemoveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view; it is added to parent only when attachToParent is true,
   * and parent must then be non-null.
   */
  @NonNull
  public static ItemSwipingWithRemoveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_swiping_with_remove, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSwipingWithRemoveBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // If both close and tv_ws_name are absent, id is R.id.close at the break, so only close is
    // named in the message.
    missingId: {
      id = R.id.close;
      // A view under this id that is not an ImageButton throws ClassCastException on assignment
      // instead of taking the null path.
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_ws_icon;
      ImageButton ivWsIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWsIcon == null) {
        break missingId;
      }

      id = R.id.receipt_container_expanded;
      RelativeLayout receiptContainerExpanded = ViewBindings.findChildViewById(rootView, id);
      if (receiptContainerExpanded == null) {
        break missingId;
      }

      id = R.id.tv_ws_name;
      TextView tvWsName = ViewBindings.findChildViewById(rootView, id);
      if (tvWsName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four lookups succeed, so a wrong root type
      // gives ClassCastException, not the missing-view message.
      return new ItemSwipingWithRemoveBinding((LinearLayout) rootView, close, ivWsIcon,
          receiptContainerExpanded, tvWsName);
    }
    // Resolves the missing id to its package:type/entry name, for example one ending in
    // id/tv_ws_name, before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
