/*
 * Connects a ViewHolder to its inflated feature row by looking up each id and storing the view in
 * the matching field: the name label, a container, status icon and access-scope label for each of
 * three plans, and a "new" label. unbind() clears the target first and then nulls every field, so
 * a second unbind throws instead of silently repeating.
 */
package com.galsatix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

public class FeatureComparisionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeatureComparisionAdapter.ViewHolder target;

  public FeatureComparisionAdapter$ViewHolder_ViewBinding(FeatureComparisionAdapter.ViewHolder target, View source) {
    this.target = target;

    target.featureName = Utils.findRequiredViewAsType(source, R.id.feature_name, "field 'featureName'", TextView.class);
    // The support containers are bound as plain View because the adapter only changes their
    // visibility, so no type check is made.
    target.support1 = Utils.findRequiredView(source, R.id.support1, "field 'support1'");
    target.status1 = Utils.findRequiredViewAsType(source, R.id.status1, "field 'status1'", ImageView.class);
    target.accessScope1 = Utils.findRequiredViewAsType(source, R.id.access_scope1, "field 'accessScope1'", TextView.class);
    target.status2 = Utils.findRequiredViewAsType(source, R.id.status2, "field 'status2'", ImageView.class);
    target.support2 = Utils.findRequiredView(source, R.id.support2, "field 'support2'");
    target.accessScope2 = Utils.findRequiredViewAsType(source, R.id.access_scope2, "field 'accessScope2'", TextView.class);
    target.status3 = Utils.findRequiredViewAsType(source, R.id.status3, "field 'status3'", ImageView.class);
    target.support3 = Utils.findRequiredView(source, R.id.support3, "field 'support3'");
    target.accessScope3 = Utils.findRequiredViewAsType(source, R.id.access_scope3, "field 'accessScope3'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tvNew, "field 'tvNew'", TextView.class);
  }

  @Override
  public void unbind() {
    FeatureComparisionAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the row views be collected even while the holder object is still
    // referenced.
    target.featureName = null;
    target.support1 = null;
    target.status1 = null;
    target.accessScope1 = null;
    target.status2 = null;
    target.support2 = null;
    target.accessScope2 = null;
    target.status3 = null;
    target.support3 = null;
    target.accessScope3 = null;
    target.tvNew = null;
  }
}
