/*
 * Binds a WorkSourcesListAdapter.ViewHolder's icon, name and tag to their views by id; all three
 * are required. unbind clears them once, and a second call throws IllegalStateException.
 */
package com.galsatix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

public class WorkSourcesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WorkSourcesListAdapter.ViewHolder target;

  public WorkSourcesListAdapter$ViewHolder_ViewBinding(WorkSourcesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_ws_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_ws_name, "field 'name'", TextView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.iv_ws_tag, "field 'tag'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkSourcesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.tag = null;
  }
}
