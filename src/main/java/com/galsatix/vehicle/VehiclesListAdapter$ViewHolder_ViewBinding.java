/*
 * Fills the icon and name fields of a VehiclesListAdapter row holder from the row view, and unbind
 * nulls them again so the holder stops referencing those views.
 */
package com.galsatix.vehicle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

public class VehiclesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VehiclesListAdapter.ViewHolder target;

  public VehiclesListAdapter$ViewHolder_ViewBinding(VehiclesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails when the row layout has no view with this id, so the layout and
    // these ids must stay in step.
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_ws_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_ws_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    VehiclesListAdapter.ViewHolder target = this.target;
    // The target is copied to a local and the field is cleared first, so a second unbind throws
    // here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
