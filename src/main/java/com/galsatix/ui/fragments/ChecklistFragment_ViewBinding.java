/*
 * Binds a ChecklistFragment's progress display, four checklist rows numbered 2 to 5, claim section
 * and countdown timer from an inflated layout, and sends six clickable views to the fragment's
 * handlers. The constructor fills the fragment's fields and keeps each clicked view in a private
 * field; unbind nulls the fields and removes those listeners. Two views, contact_support and
 * claim_button, are both fields and click targets, while the other four clicked views are held
 * only by this binding. Construction must come before a single call to unbind.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

import ir.samanjafari.easycountdowntimer.EasyCountDownTextview;

public class ChecklistFragment_ViewBinding implements Unbinder {
  private ChecklistFragment target;

  /**
   * These six fields exist so unbind can detach the listeners; the fragment itself receives only
   * the first two of these views.
   */
  private View contactSupportView;

  private View claimButtonView;

  private View classifyDriveView;

  private View addReceiptView;

  private View getReportView;

  private View referFriendView;

  public ChecklistFragment_ViewBinding(final ChecklistFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, with the quoted description in its message, when
    // the id is missing from source or, for the AsType calls, when the view's class does not
    // match.
    target.progress_text = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progress_text'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    // Each numbered row binds done and undone icons, a chevron, a plus label and a text view.
    // Lookups are independent, so their order only decides which missing id is reported first.
    target.done2 = Utils.findRequiredViewAsType(source, R.id.done2, "field 'done2'", ImageView.class);
    target.undone2 = Utils.findRequiredViewAsType(source, R.id.undone2, "field 'undone2'", ImageView.class);
    target.chevron2 = Utils.findRequiredViewAsType(source, R.id.chevron2, "field 'chevron2'", ImageView.class);
    target.plus2 = Utils.findRequiredViewAsType(source, R.id.plus2, "field 'plus2'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.done3 = Utils.findRequiredViewAsType(source, R.id.done3, "field 'done3'", ImageView.class);
    target.undone3 = Utils.findRequiredViewAsType(source, R.id.undone3, "field 'undone3'", ImageView.class);
    target.chevron3 = Utils.findRequiredViewAsType(source, R.id.chevron3, "field 'chevron3'", ImageView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.plus3 = Utils.findRequiredViewAsType(source, R.id.plus3, "field 'plus3'", TextView.class);
    target.done4 = Utils.findRequiredViewAsType(source, R.id.done4, "field 'done4'", ImageView.class);
    target.undone4 = Utils.findRequiredViewAsType(source, R.id.undone4, "field 'undone4'", ImageView.class);
    target.chevron4 = Utils.findRequiredViewAsType(source, R.id.chevron4, "field 'chevron4'", ImageView.class);
    target.plus4 = Utils.findRequiredViewAsType(source, R.id.plus4, "field 'plus4'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.done5 = Utils.findRequiredViewAsType(source, R.id.done5, "field 'done5'", ImageView.class);
    target.undone5 = Utils.findRequiredViewAsType(source, R.id.undone5, "field 'undone5'", ImageView.class);
    target.chevron5 = Utils.findRequiredViewAsType(source, R.id.chevron5, "field 'chevron5'", ImageView.class);
    target.plus5 = Utils.findRequiredViewAsType(source, R.id.plus5, "field 'plus5'", TextView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", TextView.class);
    target.expires = Utils.findRequiredViewAsType(source, R.id.expires, "field 'expires'", TextView.class);
    target.claim = Utils.findRequiredViewAsType(source, R.id.claim, "field 'claim'", ImageView.class);
    target.claim_text = Utils.findRequiredViewAsType(source, R.id.claim_text, "field 'claim_text'", TextView.class);
    // A view that is both a field and a handler target is looked up once with a combined
    // description. castView then checks that it is a TextView before assigning it, and the uncast
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.contact_support, "field 'contactSupport' and method 'onContactSupport'");
    target.contactSupport = Utils.castView(view, R.id.contact_support, "field 'contactSupport'", TextView.class);
    contactSupportView = view;
    // The debouncing listener ignores a click on any debounced view until the re-enable task
    // posted by the previous accepted click has run on the main thread, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactSupport();
      }
    });
    target.claimButtonText = Utils.findRequiredViewAsType(source, R.id.claim_button_text, "field 'claimButtonText'", TextView.class);
    target.expiresTimerTitle = Utils.findRequiredViewAsType(source, R.id.expires_timer_title, "field 'expiresTimerTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.claim_button, "field 'claimButton' and method 'onClaimButton'");
    // claimButton is bound as a plain View, so no cast is made and any widget type at that id is
    // accepted.
    target.claimButton = view;
    claimButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClaimButton();
      }
    });
    // The countdown field must be an instance of the library's countdown text view class, or the
    // typed lookup throws.
    target.countDownTimer = Utils.findRequiredViewAsType(source, R.id.expires_timer, "field 'countDownTimer'", EasyCountDownTextview.class);
    // The remaining four views are click targets only, so they are found with findRequiredView and
    // never assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.classify_drive, "method 'onClassifyDrive'");
    classifyDriveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClassifyDrive();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_receipt, "method 'onAddReceipt'");
    addReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddReceipt();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_report, "method 'onGetReport'");
    getReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.refer_friend, "method 'onReferFriend'");
    referFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReferFriend();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before releasing anything makes a repeated call throw instead of running
    // twice.
    ChecklistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress_text = null;
    target.progress = null;
    target.done2 = null;
    target.undone2 = null;
    target.chevron2 = null;
    target.plus2 = null;
    target.text2 = null;
    target.done3 = null;
    target.undone3 = null;
    target.chevron3 = null;
    target.text3 = null;
    target.plus3 = null;
    target.done4 = null;
    target.undone4 = null;
    target.chevron4 = null;
    target.plus4 = null;
    target.text4 = null;
    target.done5 = null;
    target.undone5 = null;
    target.chevron5 = null;
    target.plus5 = null;
    target.text5 = null;
    target.expires = null;
    target.claim = null;
    target.claim_text = null;
    // contactSupport and claimButton are nulled here as fragment fields and detached again below
    // through this binding's own copies.
    target.contactSupport = null;
    target.claimButtonText = null;
    target.expiresTimerTitle = null;
    target.claimButton = null;
    target.countDownTimer = null;

    // Removing the listeners drops the anonymous classes that capture the fragment, so these views
    // no longer call into it.
    contactSupportView.setOnClickListener(null);
    contactSupportView = null;
    claimButtonView.setOnClickListener(null);
    claimButtonView = null;
    classifyDriveView.setOnClickListener(null);
    classifyDriveView = null;
    addReceiptView.setOnClickListener(null);
    addReceiptView = null;
    getReportView.setOnClickListener(null);
    getReportView = null;
    referFriendView.setOnClickListener(null);
    referFriendView = null;
  }
}
