/*
 * Binds a SplashErrorFragment's retry button, progress bar and message text from a layout and
 * sends retry clicks to onRetryButtonClick. All three views are required, so binding throws when
 * any id is missing; unbind nulls the fields, removes the click listener and throws if called a
 * second time.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public final class SplashErrorFragment_ViewBinding implements Unbinder {
  private SplashErrorFragment target;

  private View view7f0901a5;

  public SplashErrorFragment_ViewBinding(final SplashErrorFragment target, View source) {
    this.target = target;

    View view;
    // The button is looked up once and serves as both the typed field and the click target, with
    // castView checking that it really is a Button.
    view = Utils.findRequiredView(source, R.id.retryButton, "field 'retryButton' and method 'onRetryButtonClick'");
    target.retryButton = Utils.castView(view, R.id.retryButton, "field 'retryButton'", Button.class);
    view7f0901a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryButtonClick();
      }
    });
    target.retryProgressBar = Utils.findRequiredViewAsType(source, R.id.retryProgressBar, "field 'retryProgressBar'", ProgressBar.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashErrorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retryButton = null;
    target.retryProgressBar = null;
    target.messageTextView = null;

    view7f0901a5.setOnClickListener(null);
    view7f0901a5 = null;
  }
}
