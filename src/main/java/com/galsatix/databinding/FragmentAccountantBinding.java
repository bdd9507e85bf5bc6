/*
 * Binds the views of the fragment_accountant layout to typed fields, so callers reach them without
 * repeated id lookups. Either inflate overload builds the view tree and hands its root to bind. A
 * caller that already holds an inflated tree can call bind directly. bind looks up each required
 * child by id and calls the private constructor only after every lookup succeeds, so no public
 * field of a returned binding is ever null.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentAccountantBinding implements ViewBinding {
  /**
   * The view that bind received, cast to CoordinatorLayout. getRoot returns this same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button buttonInvite;

  @NonNull
  public final EditText email;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final TextView point1;

  @NonNull
  public final TextView point2;

  @NonNull
  public final TextView point3;

  @NonNull
  public final ScrollView scrollViewInviteAccountant;

  @NonNull
  public final TextView title;

  private FragmentAccountantBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button buttonInvite, @NonNull EditText email, @NonNull ImageView heart,
      @NonNull TextView point1, @NonNull TextView point2, @NonNull TextView point3,
      @NonNull ScrollView scrollViewInviteAccountant, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonInvite = buttonInvite;
    this.email = email;
    this.heart = heart;
    this.point1 = point1;
    this.point2 = point2;
    this.point3 = point3;
    this.scrollViewInviteAccountant = scrollViewInviteAccountant;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountantBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attachToParent is true, so parent only supplies
    // layout params. The explicit addView below does the attaching, and bind still receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_accountant, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true requires a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountantBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so breaking out leaves id naming the first absent
    // view. Example: if button_invite and email exist but heart does not, the third check breaks
    // with id equal to R.id.heart. The remaining five lookups never run, and the exception names
    // heart.
    missingId: {
      id = R.id.button_invite;
      Button buttonInvite = ViewBindings.findChildViewById(rootView, id);
      if (buttonInvite == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.heart;
      ImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.point1;
      TextView point1 = ViewBindings.findChildViewById(rootView, id);
      if (point1 == null) {
        break missingId;
      }

      id = R.id.point2;
      TextView point2 = ViewBindings.findChildViewById(rootView, id);
      if (point2 == null) {
        break missingId;
      }

      id = R.id.point3;
      TextView point3 = ViewBindings.findChildViewById(rootView, id);
      if (point3 == null) {
        break missingId;
      }

      id = R.id.scroll_view_invite_accountant;
      ScrollView scrollViewInviteAccountant = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewInviteAccountant == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a CoordinatorLayout, even
      // when every child was found.
      return new FragmentAccountantBinding((CoordinatorLayout) rootView, buttonInvite, email, heart,
          point1, point2, point3, scrollViewInviteAccountant, title);
    }
    // Reached only through a break. Turns the numeric id left by the failed step into its resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
