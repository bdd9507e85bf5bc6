/*
 * Connects a HelpCenterFragment to its layout. It stores the buttons container and four Button
 * views in the fragment and wires each button to its own handler, onHelpCenter, onEmailUs,
 * onChatWithUs or onCallUs, through a debounced click listener. unbind nulls those fields,
 * detaches all four listeners, and throws if it is called again.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class HelpCenterFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated call is detected.
   */
  private HelpCenterFragment target;

  /**
   * Each of these four fields holds one button so that unbind can clear its listener.
   */
  private View view7f0a02aa;

  private View view7f0a0203;

  private View view7f0a013b;

  private View view7f0a0118;

  public HelpCenterFragment_ViewBinding(final HelpCenterFragment target, View source) {
    this.target = target;

    View view;
    target.buttons = Utils.findRequiredView(source, R.id.buttons, "field 'buttons'");
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a Button and throws, naming the field, if it is not.
    view = Utils.findRequiredView(source, R.id.help_center, "field 'help_center' and method 'onHelpCenter'");
    target.help_center = Utils.castView(view, R.id.help_center, "field 'help_center'", Button.class);
    view7f0a02aa = view;
    // The debouncing listener ignores rapid repeat taps, so one double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_us, "field 'email_us' and method 'onEmailUs'");
    target.email_us = Utils.castView(view, R.id.email_us, "field 'email_us'", Button.class);
    view7f0a0203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmailUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_with_us, "field 'chat_with_us' and method 'onChatWithUs'");
    target.chat_with_us = Utils.castView(view, R.id.chat_with_us, "field 'chat_with_us'", Button.class);
    view7f0a013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatWithUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.call_us, "field 'call_us' and method 'onCallUs'");
    target.call_us = Utils.castView(view, R.id.call_us, "field 'call_us'", Button.class);
    view7f0a0118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallUs();
      }
    });
  }

  @Override
  public void unbind() {
    HelpCenterFragment target = this.target;
    // A second unbind throws here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttons = null;
    target.help_center = null;
    target.email_us = null;
    target.chat_with_us = null;
    target.call_us = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the fragment.
    view7f0a02aa.setOnClickListener(null);
    view7f0a02aa = null;
    view7f0a0203.setOnClickListener(null);
    view7f0a0203 = null;
    view7f0a013b.setOnClickListener(null);
    view7f0a013b = null;
    view7f0a0118.setOnClickListener(null);
    view7f0a0118 = null;
  }
}
