/*
 * Connects a FavoriteTripFragment to its layout. The constructor finds each required view by id,
 * stores it in the fragment's fields, and attaches debounced click listeners that call
 * onFromClicked and onToClicked. unbind reverses this by nulling the fragment's fields and
 * detaching both listeners, and it may be called only once.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class FavoriteTripFragment_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind; a null value marks the bindings as already released.
   */
  private FavoriteTripFragment target;

  /**
   * Kept so unbind can remove the listener that was set on the from view.
   */
  private View view7f0a0285;

  /**
   * Kept so unbind can remove the listener that was set on the to view.
   */
  private View view7f0a0636;

  public FavoriteTripFragment_ViewBinding(final FavoriteTripFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source view or the view is not a TextView; the quoted
    // text names the field in that error message.
    target.titleFrom = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleFrom'", TextView.class);
    target.categoryFrom = Utils.findRequiredViewAsType(source, R.id.category, "field 'categoryFrom'", TextView.class);
    target.fromPlaceContainer = Utils.findRequiredView(source, R.id.from_place_container, "field 'fromPlaceContainer'");
    target.titleTo = Utils.findRequiredViewAsType(source, R.id.title_to, "field 'titleTo'", TextView.class);
    target.categoryTo = Utils.findRequiredViewAsType(source, R.id.category_to, "field 'categoryTo'", TextView.class);
    target.toPlaceContainer = Utils.findRequiredView(source, R.id.to_place_container, "field 'toPlaceContainer'");
    target.purpose = Utils.findRequiredViewAsType(source, R.id.purpose, "field 'purpose'", Spinner.class);
    target.purposeIcon = Utils.findRequiredViewAsType(source, R.id.purpose_icon, "field 'purposeIcon'", ImageView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", EditText.class);
    view = Utils.findRequiredView(source, R.id.from, "method 'onFromClicked'");
    view7f0a0285 = view;
    // DebouncingOnClickListener guards against repeated clicks in quick succession, so a double
    // tap does not run onFromClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFromClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.to, "method 'onToClicked'");
    view7f0a0636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FavoriteTripFragment target = this.target;
    // A second call throws instead of nulling fields that are already cleared.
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

    // Detaching the listeners means the views no longer hold references that call into the
    // fragment.
    view7f0a0285.setOnClickListener(null);
    view7f0a0285 = null;
    view7f0a0636.setOnClickListener(null);
    view7f0a0636 = null;
  }
}
