/*
 * Connects the fragment's annotated fields and click handlers to an inflated layout and
 * disconnects them again. The constructor looks up each view by id, stores it in the matching
 * field of the target, and makes the From and To views call onFromClicked and onToClicked. unbind
 * reverses this by nulling those fields and removing the listeners, and it may run only once.
 */
package com.galsatix.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class FavoriteTripAddFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already cleared.
   */
  private FavoriteTripAddFragment target;

  /**
   * Kept so that unbind can remove the From click listener.
   */
  private View view7f0901ad;

  /**
   * Kept so that unbind can remove the To click listener.
   */
  private View view7f0903fd;

  @UiThread
  public FavoriteTripAddFragment_ViewBinding(final FavoriteTripAddFragment target, View source) {
    this.target = target;

    target.titleFrom = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleFrom'", TextView.class);
    target.categoryFrom = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryFrom'", TextView.class);
    target.fromPlaceContainer = Utils.findRequiredView(source, R.id.from_place_container, "field 'fromPlaceContainer'");
    target.titleTo = Utils.findRequiredViewAsType(source, R.id.title_to, "field 'titleTo'", TextView.class);
    target.categoryTo = Utils.findRequiredViewAsType(source, R.id.category_to, "field 'categoryTo'", TextView.class);
    target.toPlaceContainer = Utils.findRequiredView(source, R.id.to_place_container, "field 'toPlaceContainer'");
    target.purpose = Utils.findRequiredViewAsType(source, R.id.purpose, "field 'purpose'", Spinner.class);
    target.purposeIcon = Utils.findRequiredViewAsType(source, R.id.purpose_icon, "field 'purposeIcon'", ImageView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
    view7f0901ad = Utils.findRequiredView(source, R.id.from, "method 'onFromClicked'");
    // A debouncing listener filters out rapid repeated taps before it calls the fragment.
    view7f0901ad.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromClicked();
      }
    });
    view7f0903fd = Utils.findRequiredView(source, R.id.to, "method 'onToClicked'");
    view7f0903fd.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteTripAddFragment target = this.target;
    // Calling unbind a second time throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleFrom = null;
    target.categoryFrom = null;
    target.fromPlaceContainer = null;
    target.titleTo = null;
    target.categoryTo = null;
    target.toPlaceContainer = null;
    target.purpose = null;
    target.purposeIcon = null;
    target.notes = null;

    // Removing the listeners stops taps from reaching the fragment after its fields are nulled.
    view7f0901ad.setOnClickListener(null);
    view7f0901ad = null;
    view7f0903fd.setOnClickListener(null);
    view7f0903fd = null;
  }
}
