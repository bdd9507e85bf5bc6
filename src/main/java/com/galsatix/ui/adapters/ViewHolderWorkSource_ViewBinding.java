/*
 * Binds a ViewHolderWorkSource's icon, close button and name to their views by id, and unbind
 * clears them once; a second unbind throws IllegalStateException.
 */
package com.galsatix.ui.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

public class ViewHolderWorkSource_ViewBinding implements Unbinder {
  private ViewHolderWorkSource target;

  public ViewHolderWorkSource_ViewBinding(ViewHolderWorkSource target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_ws_icon, "field 'icon'", ImageButton.class);
    // The close button is an optional lookup, so a layout without it leaves the field null, while
    // the icon and name must exist.
    target.close = Utils.findOptionalViewAsType(source, R.id.close, "field 'close'", ImageButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_ws_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    ViewHolderWorkSource target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.close = null;
    target.name = null;
  }
}
