/*
 * Binds R.layout.galsatix_text_view, a ConstraintLayout with a divider, an icon and a text view.
 * bind looks up the three in that order and stops at the first absent one; inflate only builds the
 * tree and calls bind.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Binds R.layout.galsatix_text_view. bind either fills all three views or throws, so no field is
 * ever null.
 */
public final class GalsatixTextViewBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * Declared as View, so bind accepts whatever view type carries R.id.divider.
 */
@NonNull
public final View divider;

@NonNull
public final ImageView evIcon;

@NonNull
public final TextView evTextView;

private GalsatixTextViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
    @NonNull ImageView evIcon, @NonNull TextView evTextView) {
  this.rootView = rootView;
  this.divider = divider;
  this.evIcon = evIcon;
  this.evTextView = evTextView;
}

@Override
public ConstraintLayout getRoot() {
  return rootView;
}

public static GalsatixTextViewBinding inflate(LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

public static GalsatixTextViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
    boolean attachToParent) {
  // inflate returns the inflated root because attachToRoot is false; with true it would return
  // parent, which bind would then treat as this layout's root.
  View root = inflater.inflate(R.layout.galsatix_text_view, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * For a root with divider and ev_icon but no ev_text_view, bind breaks out on the third step and
 * the exception names ev_text_view.
 */
public static GalsatixTextViewBinding bind(View rootView) {
  int id;
  missingId: {
    id = R.id.divider;
    View divider = ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      break missingId;
    }

    id = R.id.ev_icon;
    ImageView evIcon = ViewBindings.findChildViewById(rootView, id);
    if (evIcon == null) {
      break missingId;
    }

    id = R.id.ev_text_view;
    TextView evTextView = ViewBindings.findChildViewById(rootView, id);
    if (evTextView == null) {
      break missingId;
    }

    return new GalsatixTextViewBinding((ConstraintLayout) rootView, divider, evIcon, evTextView);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
