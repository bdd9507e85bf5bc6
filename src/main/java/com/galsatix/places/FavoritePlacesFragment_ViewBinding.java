/*
 * Wires the floating action button of a FavoritePlacesFragment to its onFabButtonClicked handler
 * through ButterKnife. unbind() drops the fragment reference and detaches the listener, and it may
 * run only once.
 */
package com.galsatix.places;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public final class FavoritePlacesFragment_ViewBinding implements Unbinder {
  private FavoritePlacesFragment target;

  private View fabView;

  public FavoritePlacesFragment_ViewBinding(final FavoritePlacesFragment target, View source) {
    this.target = target;

    View view;
    // The fab is required: binding throws if the layout has no view with that id.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFabButtonClicked'");
    fabView = view;
    // The debouncing listener drops rapid repeat taps and passes the clicked view to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    fabView.setOnClickListener(null);
    fabView = null;
  }
}
