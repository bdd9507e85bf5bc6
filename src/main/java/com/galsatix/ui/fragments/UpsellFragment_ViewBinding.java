/*
 * Binds the upsell screen's views into UpsellFragment fields and routes their clicks to the
 * fragment's handler methods. The constructor looks up each view in source, and a missing required
 * view makes it throw. Clickable views get a debouncing listener, and each one is also kept in a
 * private field. unbind clears the target's fields and detaches those listeners, and it may run
 * only once per binding.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public final class UpsellFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, where it serves as the flag that the bindings are already cleared.
   */
  private UpsellFragment target;

  /**
   * Each stored view exists only so that unbind can remove its click listener. The target's own
   * fields are cleared separately.
   */
  private View continueContainerView;

  private View continueTitleView;

  private View continueSubtitleView;

  private View nextView;

  private View continueButtonView;

  private View tosView;

  private View learnMoreView;

  public UpsellFragment_ViewBinding(final UpsellFragment target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is absent or the view is not an ImageView.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // continue_container, continue_title, continue_subtitle and continue_button all call
    // onContinueClicked, so any of them starts the continue action.
    view = Utils.findRequiredView(source, R.id.continue_container, "field 'continueContainer' and method 'onContinueClicked'");
    target.continueContainer = view;
    continueContainerView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been processed, so a double tap does not start the continue action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_title, "field 'continueTitle' and method 'onContinueClicked'");
    // The view has already been found for its listener, so it is only cast here. The same view
    // serves as both the field and the click target.
    target.continueTitle = Utils.castView(view, R.id.continue_title, "field 'continueTitle'", TextView.class);
    continueTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_subtitle, "field 'continueSubtitle' and method 'onContinueClicked'");
    target.continueSubtitle = Utils.castView(view, R.id.continue_subtitle, "field 'continueSubtitle'", TextView.class);
    continueSubtitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    // next has its own handler, onNextClicked, separate from the continue action.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    // subtitle and plans have no click handlers, so no private copies are kept for unbind.
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.plans = Utils.findRequiredViewAsType(source, R.id.plans, "field 'plans'", RecyclerView.class);
    // continue_button has only a method binding. The fragment gets no field for it, and
    // continueButtonView alone holds it for unbind.
    view = Utils.findRequiredView(source, R.id.continue_button, "method 'onContinueClicked'");
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tos, "method 'onTosClicked'");
    tosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTosClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.learn_more, "method 'onLearnMoreClicked'");
    learnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLearnMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // this.target is cleared first, so a second unbind throws even though the local copy is still
    // used below.
    UpsellFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.icon = null;
    target.title = null;
    target.continueContainer = null;
    target.continueTitle = null;
    target.continueSubtitle = null;
    target.next = null;
    target.subtitle = null;
    target.plans = null;

    // Removing the listeners drops the anonymous listeners that hold the fragment. Any of these
    // views being null here would mean the constructor never finished.
    continueContainerView.setOnClickListener(null);
    continueContainerView = null;
    continueTitleView.setOnClickListener(null);
    continueTitleView = null;
    continueSubtitleView.setOnClickListener(null);
    continueSubtitleView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    tosView.setOnClickListener(null);
    tosView = null;
    learnMoreView.setOnClickListener(null);
    learnMoreView = null;
  }
}
