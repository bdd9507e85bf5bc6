/*
 * Connects a SplashFragment to its layout. The sign-in and sign-up buttons are each stored in a
 * fragment field and wired to call toSignInScreen or toSignUpScreen, while a ViewPager and a
 * PageIndicator are stored as fields only. unbind nulls all four fields, detaches both listeners
 * and throws if called twice.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.galsatix.utils.PageIndicator;

public class SplashFragment_ViewBinding implements Unbinder {
  private SplashFragment target;

  private View view7f0a00fa;

  private View view7f0a00fb;

  public SplashFragment_ViewBinding(final SplashFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception thrown when bt_sign_in is missing, so the
    // message names both the field and the method that depend on this view.
    view = Utils.findRequiredView(source, R.id.bt_sign_in, "field 'signInButton' and method 'toSignInScreen'");
    target.signInButton = Utils.castView(view, R.id.bt_sign_in, "field 'signInButton'", Button.class);
    view7f0a00fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSignInScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_sign_up, "field 'signUpButton' and method 'toSignUpScreen'");
    target.signUpButton = Utils.castView(view, R.id.bt_sign_up, "field 'signUpButton'", Button.class);
    view7f0a00fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSignUpScreen();
      }
    });
    // The pager and indicator are bound after the buttons. A missing ID here throws after both
    // button listeners are already attached.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", PageIndicator.class);
  }

  @Override
  public void unbind() {
    SplashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signInButton = null;
    target.signUpButton = null;
    target.viewPager = null;
    target.indicator = null;

    view7f0a00fa.setOnClickListener(null);
    view7f0a00fa = null;
    view7f0a00fb.setOnClickListener(null);
    view7f0a00fb = null;
  }
}
