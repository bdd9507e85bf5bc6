/*
 * Binds the fragment_welcome_tips layout, rooted at a ConstraintLayout, to a button, an exit text
 * view, a CirclePageIndicator and a ViewPager. inflate builds the tree and passes it to bind,
 * which checks each required ID in order and throws, naming the first missing one. If every ID is
 * found, the private constructor stores the views.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galsatix.R;
import com.galsatix.utils.CirclePageIndicator;

public final class FragmentWelcomeTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Holds the root itself, not a child: bind assigns the cast root here, so container and
   * getRoot() return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView exit;

  /**
   * Typed as the app's own CirclePageIndicator class, so the view under R.id.indicator must be
   * that class or a subclass.
   */
  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager viewPager;

  private FragmentWelcomeTipsBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout container, @NonNull TextView exit,
      @NonNull CirclePageIndicator indicator, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
    this.exit = exit;
    this.indicator = indicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; attachToParent set to true requires a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_welcome_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeTipsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root is not searched by ID because findChildViewById skips it. The cast throws
      // ClassCastException if the root is not a ConstraintLayout, after the button check but
      // before exit is looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.exit;
      TextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentWelcomeTipsBinding((ConstraintLayout) rootView, button, container, exit,
          indicator, viewPager);
    }
    // id holds the ID of the lookup that failed; for example, a tree lacking both exit and
    // view_pager is reported as missing exit, since exit is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
