/*
 * Gives typed access to R.layout.galsatix_toggle_view, a ConstraintLayout containing a CardView,
 * an icon, a SwitchCompat and a text label. Callers create it through inflate, which builds the
 * tree and delegates to bind, or call bind on a tree they already hold. Either way the result
 * references the same view objects the tree contains.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Binds R.layout.galsatix_toggle_view. The card, icon, switch and text are all required; bind
 * throws NullPointerException naming the first one absent.
 */
public final class GalsatixToggleViewBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final CardView cardBackground;

@NonNull
public final ImageView toggleIcon;

@NonNull
public final SwitchCompat toggleSwitch;

@NonNull
public final TextView toggleText;

private GalsatixToggleViewBinding(@NonNull ConstraintLayout rootView,
    @NonNull CardView cardBackground, @NonNull ImageView toggleIcon,
    @NonNull SwitchCompat toggleSwitch, @NonNull TextView toggleText) {
  this.rootView = rootView;
  this.cardBackground = cardBackground;
  this.toggleIcon = toggleIcon;
  this.toggleSwitch = toggleSwitch;
  this.toggleText = toggleText;
}

@Override
public ConstraintLayout getRoot() {
  return rootView;
}

public static GalsatixToggleViewBinding inflate(LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

/**
 * If attachToParent is true, parent must be non-null. The root is added with addView after
 * inflation rather than by the inflater, so the view returned from inflate is the root, not
 * parent.
 */
public static GalsatixToggleViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
    boolean attachToParent) {
  View root = inflater.inflate(R.layout.galsatix_toggle_view, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

/**
 * Checks run in the order card_background, toggle_icon, toggle_switch, toggle_text, and id tracks
 * the current one. So when card_background is present but toggle_icon is absent, the message names
 * toggle_icon and the last two are never looked up.
 */
public static GalsatixToggleViewBinding bind(View rootView) {
  int id;
  missingId: {
    id = R.id.card_background;
    CardView cardBackground = ViewBindings.findChildViewById(rootView, id);
    if (cardBackground == null) {
      break missingId;
    }

    id = R.id.toggle_icon;
    ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
    if (toggleIcon == null) {
      break missingId;
    }

    id = R.id.toggle_switch;
    SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
    if (toggleSwitch == null) {
      break missingId;
    }

    id = R.id.toggle_text;
    TextView toggleText = ViewBindings.findChildViewById(rootView, id);
    if (toggleText == null) {
      break missingId;
    }

    // The cast requires the root to be a ConstraintLayout.
    return new GalsatixToggleViewBinding((ConstraintLayout) rootView, cardBackground, toggleIcon,
        toggleSwitch, toggleText);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
