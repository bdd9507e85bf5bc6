/*
 * Connects a ShareFragment to its layout. Five buttons are each looked up once, stored in a
 * fragment field and given a click handler that calls the matching fragment method. Two more views
 * are stored as fields only, and one button only gets a handler. Every lookup is required, so a
 * missing ID or a view of the wrong type throws during construction. unbind reverses this by
 * nulling the seven fragment fields and detaching the six listeners, and it throws if called a
 * second time.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  private View view7f0a010f;

  private View view7f0a0108;

  private View view7f0a010e;

  private View view7f0a010a;

  private View view7f0a0106;

  private View view7f0a010d;

  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    // One lookup feeds both the shareText field and its click handler, so the field and the
    // clickable view are the same object. castView then throws if that view is not a Button.
    view = Utils.findRequiredView(source, R.id.button_text, "field 'shareText' and method 'shareText'");
    target.shareText = Utils.castView(view, R.id.button_text, "field 'shareText'", Button.class);
    view7f0a010f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareText();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_email, "field 'shareEmail' and method 'shareEmail'");
    target.shareEmail = Utils.castView(view, R.id.button_email, "field 'shareEmail'", Button.class);
    view7f0a0108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_share, "field 'shareFacebook' and method 'shareFacebook'");
    target.shareFacebook = Utils.castView(view, R.id.button_share, "field 'shareFacebook'", Button.class);
    view7f0a010e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFacebook();
      }
    });
    // Field and method names need not match: the shareFriends button calls inviteFriends, and
    // shareLink calls copyLink.
    view = Utils.findRequiredView(source, R.id.button_friends, "field 'shareFriends' and method 'inviteFriends'");
    target.shareFriends = Utils.castView(view, R.id.button_friends, "field 'shareFriends'", Button.class);
    view7f0a010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inviteFriends();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_copy_link, "field 'shareLink' and method 'copyLink'");
    target.shareLink = Utils.castView(view, R.id.button_copy_link, "field 'shareLink'", Button.class);
    view7f0a0106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyLink();
      }
    });
    target.heart = Utils.findRequiredViewAsType(source, R.id.heart, "field 'heart'", ImageView.class);
    // parent is stored as a plain View with no class check, unlike heart, which must be an
    // ImageView.
    target.parent = Utils.findRequiredView(source, R.id.parent, "field 'parent'");
    // This button is kept only for its listener. The fragment gets no field for it, so unbind
    // clears only the view7f0a010d reference.
    view = Utils.findRequiredView(source, R.id.button_not_this_time, "method 'notThisTime'");
    view7f0a010d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.notThisTime();
      }
    });
  }

  @Override
  public void unbind() {
    ShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareText = null;
    target.shareEmail = null;
    target.shareFacebook = null;
    target.shareFriends = null;
    target.shareLink = null;
    target.heart = null;
    target.parent = null;

    // Each anonymous listener holds target, so a listener left attached would keep the fragment
    // reachable from its old views.
    view7f0a010f.setOnClickListener(null);
    view7f0a010f = null;
    view7f0a0108.setOnClickListener(null);
    view7f0a0108 = null;
    view7f0a010e.setOnClickListener(null);
    view7f0a010e = null;
    view7f0a010a.setOnClickListener(null);
    view7f0a010a = null;
    view7f0a0106.setOnClickListener(null);
    view7f0a0106 = null;
    view7f0a010d.setOnClickListener(null);
    view7f0a010d = null;
  }
}
