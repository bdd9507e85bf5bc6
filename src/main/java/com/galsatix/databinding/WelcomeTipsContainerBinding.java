/*
 * Gives typed access to a welcome-tips layout holding an animation, a ticker and two text views.
 * Both inflate forms build the tree and route it to bind, which resolves the four children by id
 * in field order. bind either throws on the first absent child or stores them all, with the
 * ConstraintLayout root, in final fields set once by the private constructor.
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

import com.airbnb.lottie.LottieAnimationView;
import com.galsatix.R;
import com.robinhood.ticker.TickerView;

public final class WelcomeTipsContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TickerView tickerView;

  @NonNull
  public final TextView title;

  private WelcomeTipsContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView description,
      @NonNull TickerView tickerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.description = description;
    this.tickerView = tickerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeTipsContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater builds no layout params for the root until it is added
    // to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeTipsContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps the returned View the layout root
    // rather than the parent, which bind needs; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.welcome_tips_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeTipsContainerBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // If tickerView is the first absent view, id holds R.id.tickerView when the block is left, and
    // that entry's name goes into the message.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tickerView;
      TickerView tickerView = ViewBindings.findChildViewById(rootView, id);
      if (tickerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must itself be a ConstraintLayout or a
      // ClassCastException is thrown.
      return new WelcomeTipsContainerBinding((ConstraintLayout) rootView, animationView, description,
          tickerView, title);
    }
    // Converting the id to its resource name puts an entry name instead of a bare integer in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
