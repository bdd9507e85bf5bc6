/*
 * Fills a ViewHolderVehicle's icon, close and name fields from its row view. unbind clears all
 * three and may only be called once.
 */
package com.galsatix.vehicle;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

public class ViewHolderVehicle_ViewBinding implements Unbinder {
  private ViewHolderVehicle target;

  public ViewHolderVehicle_ViewBinding(ViewHolderVehicle target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_ws_icon, "field 'icon'", ImageView.class);
    // The optional lookup leaves close null, without failing, when the layout has no R.id.close.
    // The icon and name lookups fail on a missing view.
    target.close = Utils.findOptionalViewAsType(source, R.id.close, "field 'close'", ImageButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_ws_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewHolderVehicle target = this.target;
    // A second unbind throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.close = null;
    target.name = null;
  }
}
