/*
 * Binds the fragment_linked_account layout, holding two LinkAccountView entries and a description
 * label. inflate builds the layout and forwards its root to bind. bind looks up the three children
 * and either returns a binding with all of them or throws a NullPointerException naming the first
 * missing ID.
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
import com.galsatix.ui.view.LinkAccountView;

/**
 * a class used by standard view binding to create the layout components.
 */
public final class FragmentLinkedAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinkAccountView appleAccountView;

  @NonNull
  public final LinkAccountView googleAccountView;

  @NonNull
  public final TextView labelDescription;

  /**
   * Private, so instances come only from bind, with all three views non-null.
   */
  private FragmentLinkedAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinkAccountView appleAccountView, @NonNull LinkAccountView googleAccountView,
      @NonNull TextView labelDescription) {
    this.rootView = rootView;
    this.appleAccountView = appleAccountView;
    this.googleAccountView = googleAccountView;
    this.labelDescription = labelDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkedAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkedAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflating, so bind gets the layout root and not the
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_linked_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkedAccountBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Lookups run appleAccountView, googleAccountView, labelDescription, and the first null breaks
    // here to the throw with id naming it. For example, a layout missing both googleAccountView
    // and labelDescription reports googleAccountView.
    missingId: {
      id = R.id.appleAccountView;
      LinkAccountView appleAccountView = ViewBindings.findChildViewById(rootView, id);
      if (appleAccountView == null) {
        break missingId;
      }

      id = R.id.googleAccountView;
      LinkAccountView googleAccountView = ViewBindings.findChildViewById(rootView, id);
      if (googleAccountView == null) {
        break missingId;
      }

      id = R.id.labelDescription;
      TextView labelDescription = ViewBindings.findChildViewById(rootView, id);
      if (labelDescription == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a ConstraintLayout
      // fails with ClassCastException here.
      return new FragmentLinkedAccountBinding((ConstraintLayout) rootView, appleAccountView,
          googleAccountView, labelDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
