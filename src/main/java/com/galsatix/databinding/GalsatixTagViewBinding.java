/*
 * Binds R.layout.galsatix_tag_view: a ConstraintLayout root with a TextView, a divider View, an
 * ImageView and a RecyclerView. inflate produces the tree and passes it to bind, which checks the
 * four children in order and builds the binding. The root fills two fields at once.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Holds the views of R.layout.galsatix_tag_view. Every field is non-null once bind returns,
 * because bind throws instead of leaving one unset.
 */
public final class GalsatixTagViewBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

/**
 * box and the private rootView hold the same object, so box and getRoot() are interchangeable.
 */
@NonNull
public final ConstraintLayout box;

@NonNull
public final TextView createTag;

/**
 * Typed as a plain View, so any view class under R.id.divider satisfies bind.
 */
@NonNull
public final View divider;

@NonNull
public final ImageView evIcon;

@NonNull
public final RecyclerView rvTags;

private GalsatixTagViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout box,
    @NonNull TextView createTag, @NonNull View divider, @NonNull ImageView evIcon,
    @NonNull RecyclerView rvTags) {
  this.rootView = rootView;
  this.box = box;
  this.createTag = createTag;
  this.divider = divider;
  this.evIcon = evIcon;
  this.rvTags = rvTags;
}

@Override
public ConstraintLayout getRoot() {
  return rootView;
}

public static GalsatixTagViewBinding inflate(LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

public static GalsatixTagViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
    boolean attachToParent) {
  View root = inflater.inflate(R.layout.galsatix_tag_view, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

public static GalsatixTagViewBinding bind(View rootView) {
  int id;
  missingId: {
    // box is the root itself, taken by a cast instead of an id lookup. This runs before id is
    // first set, so a root that is not a ConstraintLayout throws ClassCastException rather than
    // the missing-view message.
    ConstraintLayout box = (ConstraintLayout) rootView;

    id = R.id.create_tag;
    TextView createTag = ViewBindings.findChildViewById(rootView, id);
    if (createTag == null) {
      break missingId;
    }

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

    // rvTags is checked last, so its absence is reported only when the three earlier children
    // exist.
    id = R.id.rvTags;
    RecyclerView rvTags = ViewBindings.findChildViewById(rootView, id);
    if (rvTags == null) {
      break missingId;
    }

    return new GalsatixTagViewBinding((ConstraintLayout) rootView, box, createTag, divider,
        evIcon, rvTags);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
