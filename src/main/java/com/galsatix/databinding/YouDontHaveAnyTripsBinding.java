/*
 * Gives typed access to the empty-trips layout: a button, an icon, a title and a description
 * inside a LinearLayout root. inflate builds the tree from the layout resource and passes it to
 * bind, which resolves the four children by id, throws naming the first absent one, and otherwise
 * fills the final fields through the private constructor. The root is stored twice, as rootView
 * and as emptyState, so both name the same view.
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

public final class YouDontHaveAnyTripsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind assigns the root itself here, so emptyState and getRoot() are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final Button emptyStateButton;

  @NonNull
  public final TextView emptyStateDescription;

  @NonNull
  public final ImageView emptyStateIcon;

  @NonNull
  public final TextView emptyStateTitle;

  private YouDontHaveAnyTripsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout emptyState, @NonNull Button emptyStateButton,
      @NonNull TextView emptyStateDescription, @NonNull ImageView emptyStateIcon,
      @NonNull TextView emptyStateTitle) {
    this.rootView = rootView;
    this.emptyState = emptyState;
    this.emptyStateButton = emptyStateButton;
    this.emptyStateDescription = emptyStateDescription;
    this.emptyStateIcon = emptyStateIcon;
    this.emptyStateTitle = emptyStateTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YouDontHaveAnyTripsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YouDontHaveAnyTripsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching, when wanted, is done by addView so
    // the result stays this layout's root.
    View root = inflater.inflate(R.layout.you_dont_have_any_trips, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YouDontHaveAnyTripsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Only the four child lookups can break out; the root casts happen without setting id.
    missingId: {
      // Casting first means a root that is not a LinearLayout fails with ClassCastException before
      // any lookup, not with the missing-view message.
      LinearLayout emptyState = (LinearLayout) rootView;

      id = R.id.empty_state_button;
      Button emptyStateButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateButton == null) {
        break missingId;
      }

      id = R.id.empty_state_description;
      TextView emptyStateDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateDescription == null) {
        break missingId;
      }

      id = R.id.empty_state_icon;
      ImageView emptyStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateIcon == null) {
        break missingId;
      }

      id = R.id.empty_state_title;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups found their views.
      return new YouDontHaveAnyTripsBinding((LinearLayout) rootView, emptyState, emptyStateButton,
          emptyStateDescription, emptyStateIcon, emptyStateTitle);
    }
    // With no empty_state_button in the tree, for example, id still holds that id when the block
    // is left, so the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
