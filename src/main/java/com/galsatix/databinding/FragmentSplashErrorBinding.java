/*
 * Binds the fragment_splash_error layout to its ConstraintLayout root plus a message text view, a
 * retry button and a retry progress bar. The inflate overloads build the tree and pass it to bind.
 * bind finds the three children in order and throws if any is absent, so a returned binding always
 * has every field set.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentSplashErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final ProgressBar retryProgressBar;

  /**
   * Called only from bind, after each lookup returned a non-null view.
   */
  private FragmentSplashErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageTextView, @NonNull Button retryButton,
      @NonNull ProgressBar retryProgressBar) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
    this.retryButton = retryButton;
    this.retryProgressBar = retryProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned View is the layout root itself, which bind then
    // casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_splash_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The reported id is whichever of messageTextView, retryButton and retryProgressBar is missing
   * first in that order. If only retryProgressBar is absent, the first two lookups pass and the
   * message names retryProgressBar.
   */
  @NonNull
  public static FragmentSplashErrorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.retryProgressBar;
      ProgressBar retryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (retryProgressBar == null) {
        break missingId;
      }

      return new FragmentSplashErrorBinding((ConstraintLayout) rootView, messageTextView,
          retryButton, retryProgressBar);
    }
    // id still holds the value set just before the failed lookup; getResourceName renders it as a
    // package:type/entry string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
