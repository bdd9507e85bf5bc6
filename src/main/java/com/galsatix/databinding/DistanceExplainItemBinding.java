/*
 * Gives typed access to the distance_explain_item layout: a ConstraintLayout root holding a
 * MaterialCardView and two TextViews. The inflate overloads create the tree and pass it to bind,
 * which resolves each child by id and only then calls the private constructor. A half-built
 * binding is therefore never returned; a missing child ends in a NullPointerException instead.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.card.MaterialCardView;

public final class DistanceExplainItemBinding implements ViewBinding {
  /**
   * Root handed to bind; getRoot returns this reference unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView3;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtDistance;

  /**
   * Private, so instances only come from bind after all three lookups succeed.
   */
  private DistanceExplainItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView3, @NonNull TextView txtDescription,
      @NonNull TextView txtDistance) {
    this.rootView = rootView;
    this.cardView3 = cardView3;
    this.txtDescription = txtDescription;
    this.txtDistance = txtDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DistanceExplainItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so layout params declared on the root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DistanceExplainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here; attaching happens below through addView, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.distance_explain_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DistanceExplainItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cardView3, txtDescription, txtDistance. The first null breaks out
    // with id still naming that view, and the later ids are not checked.
    missingId: {
      id = R.id.cardView3;
      // The generic result is cast on assignment, so a view with this id that is not a
      // MaterialCardView throws ClassCastException rather than breaking out.
      MaterialCardView cardView3 = ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new DistanceExplainItemBinding((ConstraintLayout) rootView, cardView3, txtDescription,
          txtDistance);
    }
    // Reports the missing view by resource name rather than its raw integer, so the message
    // identifies the absent layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
