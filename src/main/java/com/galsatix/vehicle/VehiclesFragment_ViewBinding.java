/*
 * Wires VehiclesFragment to its layout by finding the R.id.fab view and sending its taps to the
 * fragment's onFabButtonClicked. unbind must run once, after the constructor, to detach that
 * listener.
 */
package com.galsatix.vehicle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public final class VehiclesFragment_ViewBinding implements Unbinder {
  private VehiclesFragment target;

  private View view7f0b03dd;

  public VehiclesFragment_ViewBinding(final VehiclesFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab, "method 'onFabButtonClicked'");
    view7f0b03dd = view;
    // The anonymous listener captures the target parameter itself, so it keeps the fragment
    // reachable until unbind removes it. It forwards p0, the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous class's hold on the fragment; a second unbind
    // throws at the check above before reaching here.
    view7f0b03dd.setOnClickListener(null);
    view7f0b03dd = null;
  }
}
