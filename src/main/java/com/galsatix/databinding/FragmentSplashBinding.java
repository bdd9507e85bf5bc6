/*
 * Binds the fragment_splash layout, whose root is a ConstraintLayout, to seven typed child fields.
 * Inflation goes through bind, which resolves the three SignInButton views, the Group, the
 * background image and two text views, in declaration order. bind returns a binding only if every
 * view is present. Nothing is cached between calls: each inflate or bind makes a new object over
 * the given tree.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.SignInButton;

public final class FragmentSplashBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout, matching the cast bind performs on the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SignInButton btnApple;

  @NonNull
  public final SignInButton btnEmail;

  @NonNull
  public final SignInButton btnGoogle;

  /**
   * A ConstraintLayout Group changes the visibility of the views it references. It is looked up
   * like any other child, but setting its visibility acts on those other views.
   */
  @NonNull
  public final Group loginGroup;

  @NonNull
  public final ImageView splashBg;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView tos;

  /**
   * Only bind reaches this constructor, and only after all seven lookups succeeded.
   */
  private FragmentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull SignInButton btnApple, @NonNull SignInButton btnEmail,
      @NonNull SignInButton btnGoogle, @NonNull Group loginGroup, @NonNull ImageView splashBg,
      @NonNull TextView textView9, @NonNull TextView tos) {
    this.rootView = rootView;
    this.btnApple = btnApple;
    this.btnEmail = btnEmail;
    this.btnGoogle = btnGoogle;
    this.loginGroup = loginGroup;
    this.splashBg = splashBg;
    this.textView9 = textView9;
    this.tos = tos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false this behaves like the one-argument form. When it is true, parent
   * must be non-null because addView is called on it directly.
   */
  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The three SignInButton lookups come first, so a layout missing btnApple reports btnApple even
   * if later views are also absent.
   */
  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.btnApple;
      SignInButton btnApple = ViewBindings.findChildViewById(rootView, id);
      if (btnApple == null) {
        break missingId;
      }

      id = R.id.btnEmail;
      SignInButton btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      SignInButton btnGoogle = ViewBindings.findChildViewById(rootView, id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.login_group;
      Group loginGroup = ViewBindings.findChildViewById(rootView, id);
      if (loginGroup == null) {
        break missingId;
      }

      id = R.id.splash_bg;
      ImageView splashBg = ViewBindings.findChildViewById(rootView, id);
      if (splashBg == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tos;
      TextView tos = ViewBindings.findChildViewById(rootView, id);
      if (tos == null) {
        break missingId;
      }

      return new FragmentSplashBinding((ConstraintLayout) rootView, btnApple, btnEmail, btnGoogle,
          loginGroup, splashBg, textView9, tos);
    }
    // Reached only through a break, with id holding the failing lookup. For example, it is
    // R.id.login_group when all three buttons were found but the Group was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
