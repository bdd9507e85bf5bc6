/*
 * Gives typed access to the views of the fragment_checklist layout: a ScrollView root and 34
 * required child views. Callers either inflate the layout through one of the two inflate methods
 * or pass an already inflated tree to bind. Both routes end in bind, which looks up every id,
 * stops at the first one missing and reports it by resource name. Only bind calls the private
 * constructor, so every instance it returns holds a non-null reference for each field. The object
 * keeps no state beyond those references and does nothing to the views itself.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

import ir.samanjafari.easycountdowntimer.EasyCountDownTextview;

public final class FragmentChecklistBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is kept private and exposed only through getRoot, which returns
   * it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout addReceipt;

  /**
   * The chevron, done, undone, plus and text fields come in parallel sets suffixed 2 to 5. Nothing
   * here groups them by suffix: each is a separate field looked up by its own id, so code that
   * treats them as rows must pick them out by name.
   */
  @NonNull
  public final ImageView chevron2;

  @NonNull
  public final ImageView chevron3;

  @NonNull
  public final ImageView chevron4;

  @NonNull
  public final ImageView chevron5;

  @NonNull
  public final ImageView claim;

  @NonNull
  public final LinearLayout claimButton;

  @NonNull
  public final TextView claimButtonText;

  @NonNull
  public final TextView claimText;

  @NonNull
  public final RelativeLayout classifyDrive;

  @NonNull
  public final TextView contactSupport;

  @NonNull
  public final ImageView done2;

  @NonNull
  public final ImageView done3;

  @NonNull
  public final ImageView done4;

  @NonNull
  public final ImageView done5;

  @NonNull
  public final TextView expires;

  /**
   * Countdown widget from an outside library; this class only holds the reference and never starts
   * or configures the timer.
   */
  @NonNull
  public final EasyCountDownTextview expiresTimer;

  @NonNull
  public final TextView expiresTimerTitle;

  @NonNull
  public final RelativeLayout getReport;

  @NonNull
  public final TextView plus2;

  @NonNull
  public final TextView plus3;

  @NonNull
  public final TextView plus4;

  @NonNull
  public final TextView plus5;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final RelativeLayout referFriend;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final ImageView undone2;

  @NonNull
  public final ImageView undone3;

  @NonNull
  public final ImageView undone4;

  @NonNull
  public final ImageView undone5;

  /**
   * Private so that bind is the only way to build an instance, which guarantees every argument has
   * already been checked for null.
   */
  private FragmentChecklistBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout addReceipt, @NonNull ImageView chevron2, @NonNull ImageView chevron3,
      @NonNull ImageView chevron4, @NonNull ImageView chevron5, @NonNull ImageView claim,
      @NonNull LinearLayout claimButton, @NonNull TextView claimButtonText,
      @NonNull TextView claimText, @NonNull RelativeLayout classifyDrive,
      @NonNull TextView contactSupport, @NonNull ImageView done2, @NonNull ImageView done3,
      @NonNull ImageView done4, @NonNull ImageView done5, @NonNull TextView expires,
      @NonNull EasyCountDownTextview expiresTimer, @NonNull TextView expiresTimerTitle,
      @NonNull RelativeLayout getReport, @NonNull TextView plus2, @NonNull TextView plus3,
      @NonNull TextView plus4, @NonNull TextView plus5, @NonNull ProgressBar progress,
      @NonNull TextView progressText, @NonNull RelativeLayout referFriend, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5,
      @NonNull ImageView undone2, @NonNull ImageView undone3, @NonNull ImageView undone4,
      @NonNull ImageView undone5) {
    this.rootView = rootView;
    this.addReceipt = addReceipt;
    this.chevron2 = chevron2;
    this.chevron3 = chevron3;
    this.chevron4 = chevron4;
    this.chevron5 = chevron5;
    this.claim = claim;
    this.claimButton = claimButton;
    this.claimButtonText = claimButtonText;
    this.claimText = claimText;
    this.classifyDrive = classifyDrive;
    this.contactSupport = contactSupport;
    this.done2 = done2;
    this.done3 = done3;
    this.done4 = done4;
    this.done5 = done5;
    this.expires = expires;
    this.expiresTimer = expiresTimer;
    this.expiresTimerTitle = expiresTimerTitle;
    this.getReport = getReport;
    this.plus2 = plus2;
    this.plus3 = plus3;
    this.plus4 = plus4;
    this.plus5 = plus5;
    this.progress = progress;
    this.progressText = progressText;
    this.referFriend = referFriend;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.undone2 = undone2;
    this.undone3 = undone3;
    this.undone4 = undone4;
    this.undone5 = undone5;
  }

  /**
   * Returns the exact root view given to bind, narrowed to ScrollView, rather than a new object.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere; the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from the parent's type without adding it; attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.fragment_checklist, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing, the root has already been added to
    // the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any tree inflated from this layout, including one inflated elsewhere; rootView must
   * be the ScrollView root, because the final step casts it.
   */
  @NonNull
  public static FragmentChecklistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the error.
    int id;
    // A labeled block stands in for early returns: each null lookup breaks out to the shared error
    // path below, while a full pass returns from inside the block, so the code after the block
    // runs only on failure.
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing the error names the
      // earliest. For example, if both chevron3 and undone5 are absent, id still holds
      // R.id.chevron3 when the block is left, and that name is reported.
      id = R.id.add_receipt;
      RelativeLayout addReceipt = ViewBindings.findChildViewById(rootView, id);
      if (addReceipt == null) {
        break missingId;
      }

      id = R.id.chevron2;
      ImageView chevron2 = ViewBindings.findChildViewById(rootView, id);
      if (chevron2 == null) {
        break missingId;
      }

      id = R.id.chevron3;
      ImageView chevron3 = ViewBindings.findChildViewById(rootView, id);
      if (chevron3 == null) {
        break missingId;
      }

      id = R.id.chevron4;
      ImageView chevron4 = ViewBindings.findChildViewById(rootView, id);
      if (chevron4 == null) {
        break missingId;
      }

      id = R.id.chevron5;
      ImageView chevron5 = ViewBindings.findChildViewById(rootView, id);
      if (chevron5 == null) {
        break missingId;
      }

      id = R.id.claim;
      ImageView claim = ViewBindings.findChildViewById(rootView, id);
      if (claim == null) {
        break missingId;
      }

      id = R.id.claim_button;
      LinearLayout claimButton = ViewBindings.findChildViewById(rootView, id);
      if (claimButton == null) {
        break missingId;
      }

      id = R.id.claim_button_text;
      TextView claimButtonText = ViewBindings.findChildViewById(rootView, id);
      if (claimButtonText == null) {
        break missingId;
      }

      id = R.id.claim_text;
      TextView claimText = ViewBindings.findChildViewById(rootView, id);
      if (claimText == null) {
        break missingId;
      }

      id = R.id.classify_drive;
      RelativeLayout classifyDrive = ViewBindings.findChildViewById(rootView, id);
      if (classifyDrive == null) {
        break missingId;
      }

      id = R.id.contact_support;
      TextView contactSupport = ViewBindings.findChildViewById(rootView, id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.done2;
      ImageView done2 = ViewBindings.findChildViewById(rootView, id);
      if (done2 == null) {
        break missingId;
      }

      id = R.id.done3;
      ImageView done3 = ViewBindings.findChildViewById(rootView, id);
      if (done3 == null) {
        break missingId;
      }

      id = R.id.done4;
      ImageView done4 = ViewBindings.findChildViewById(rootView, id);
      if (done4 == null) {
        break missingId;
      }

      id = R.id.done5;
      ImageView done5 = ViewBindings.findChildViewById(rootView, id);
      if (done5 == null) {
        break missingId;
      }

      id = R.id.expires;
      TextView expires = ViewBindings.findChildViewById(rootView, id);
      if (expires == null) {
        break missingId;
      }

      id = R.id.expires_timer;
      // The generic lookup result is narrowed to EasyCountDownTextview at this assignment, so the
      // layout element with this id must be that class or a subclass, or a ClassCastException is
      // thrown here.
      EasyCountDownTextview expiresTimer = ViewBindings.findChildViewById(rootView, id);
      if (expiresTimer == null) {
        break missingId;
      }

      id = R.id.expires_timer_title;
      TextView expiresTimerTitle = ViewBindings.findChildViewById(rootView, id);
      if (expiresTimerTitle == null) {
        break missingId;
      }

      id = R.id.get_report;
      RelativeLayout getReport = ViewBindings.findChildViewById(rootView, id);
      if (getReport == null) {
        break missingId;
      }

      id = R.id.plus2;
      TextView plus2 = ViewBindings.findChildViewById(rootView, id);
      if (plus2 == null) {
        break missingId;
      }

      id = R.id.plus3;
      TextView plus3 = ViewBindings.findChildViewById(rootView, id);
      if (plus3 == null) {
        break missingId;
      }

      id = R.id.plus4;
      TextView plus4 = ViewBindings.findChildViewById(rootView, id);
      if (plus4 == null) {
        break missingId;
      }

      id = R.id.plus5;
      TextView plus5 = ViewBindings.findChildViewById(rootView, id);
      if (plus5 == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.refer_friend;
      RelativeLayout referFriend = ViewBindings.findChildViewById(rootView, id);
      if (referFriend == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.undone2;
      ImageView undone2 = ViewBindings.findChildViewById(rootView, id);
      if (undone2 == null) {
        break missingId;
      }

      id = R.id.undone3;
      ImageView undone3 = ViewBindings.findChildViewById(rootView, id);
      if (undone3 == null) {
        break missingId;
      }

      id = R.id.undone4;
      ImageView undone4 = ViewBindings.findChildViewById(rootView, id);
      if (undone4 == null) {
        break missingId;
      }

      id = R.id.undone5;
      ImageView undone5 = ViewBindings.findChildViewById(rootView, id);
      if (undone5 == null) {
        break missingId;
      }

      // The cast to ScrollView throws a ClassCastException if bind was given a root of another
      // type, even though every child lookup succeeded.
      return new FragmentChecklistBinding((ScrollView) rootView, addReceipt, chevron2, chevron3,
          chevron4, chevron5, claim, claimButton, claimButtonText, claimText, classifyDrive,
          contactSupport, done2, done3, done4, done5, expires, expiresTimer, expiresTimerTitle,
          getReport, plus2, plus3, plus4, plus5, progress, progressText, referFriend, text2, text3,
          text4, text5, undone2, undone3, undone4, undone5);
    }
    // Here id holds the id of the first lookup that came back null; getResourceName turns it into
    // a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
