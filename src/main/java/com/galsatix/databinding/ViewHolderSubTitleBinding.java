/*
 * Wraps a layout whose root is a single TextView. inflate passes that root to bind, which checks
 * it is non-null and exposes the same TextView as both the root and textItem. No child lookup
 * takes place, so the only failures are a null view or a root that is not a TextView.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galsatix.R;

public final class ViewHolderSubTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as the root, so changes made through either reference affect the one TextView.
   */
  @NonNull
  public final TextView textItem;

  private ViewHolderSubTitleBinding(@NonNull TextView rootView, @NonNull TextView textItem) {
    this.rootView = rootView;
    this.textItem = textItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderSubTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSubTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.view_holder_sub_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderSubTitleBinding bind(@NonNull View rootView) {
    // Without this check, a null view would pass the cast and produce a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textItem = (TextView) rootView;

    return new ViewHolderSubTitleBinding((TextView) rootView, textItem);
  }
}
