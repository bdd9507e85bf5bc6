/*
 * Binds the institution-user screen's views into the fragment's fields and routes taps on three
 * texts to its refresh, updateLogin and unlink methods. The constructor looks up each view in the
 * source view, and Utils throws if a required id is absent. The views that get clicks are kept in
 * this object's own fields. unbind undoes both the fields and the listeners, so it must follow the
 * constructor and may run only once.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

/**
 * Looks up the account list, its empty state and the refresh text into fields of the target, and
 * wires the refresh, update-login and unlink texts to their handlers.
 */
public class InstitutionUserFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, where setting it to null also marks that the bindings are gone.
   */
  private InstitutionUserFragment target;

  /**
   * Each clicked view is kept here so unbind can remove its listener; only the refresh text is
   * also stored on the target.
   */
  private View refreshTextViewView;

  private View updateTextViewView;

  private View unlinkTextViewView;

  @UiThread
  public InstitutionUserFragment_ViewBinding(final InstitutionUserFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyState = Utils.findRequiredView(source, R.id.empty_state, "field 'emptyState'");
    // The refresh text is both a field and a click target.
    view = Utils.findRequiredView(source, R.id.refresh_text_view, "field 'refreshTextView' and method 'refresh'");
    target.refreshTextView = Utils.castView(view, R.id.refresh_text_view, "field 'refreshTextView'", TextView.class);
    refreshTextViewView = view;
    // The ButterKnife debouncing listener ignores repeated clicks that come in too fast, so a
    // double tap leads to a single refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
    // The update and unlink texts are only click targets, so the target gets no field for them,
    // yet a missing id still throws because the lookup is required.
    view = Utils.findRequiredView(source, R.id.update_text_view, "method 'updateLogin'");
    updateTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.unlink_text_view, "method 'unlink'");
    unlinkTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlink();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    InstitutionUserFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyState = null;
    target.refreshTextView = null;

    // Listeners are cleared before the references are dropped, so the views can no longer call
    // into the fragment.
    refreshTextViewView.setOnClickListener(null);
    refreshTextViewView = null;
    updateTextViewView.setOnClickListener(null);
    updateTextViewView = null;
    unlinkTextViewView.setOnClickListener(null);
    unlinkTextViewView = null;
  }
}
