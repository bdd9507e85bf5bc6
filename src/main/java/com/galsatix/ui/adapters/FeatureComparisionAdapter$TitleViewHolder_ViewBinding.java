/*
 * Fills a TitleViewHolder's five TextView fields by looking each id up in the inflated row view.
 * unbind() later drops both the holder and those view references, so that the holder no longer
 * keeps the views.
 */
package com.galsatix.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

public class FeatureComparisionAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private FeatureComparisionAdapter.TitleViewHolder target;

  public FeatureComparisionAdapter$TitleViewHolder_ViewBinding(FeatureComparisionAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view is not a TextView.
    target.labelCompare = Utils.findRequiredViewAsType(source, R.id.label_compare, "field 'labelCompare'", TextView.class);
    target.featureName = Utils.findRequiredViewAsType(source, R.id.feature_name, "field 'featureName'", TextView.class);
    target.plan1 = Utils.findRequiredViewAsType(source, R.id.plan1Support, "field 'plan1'", TextView.class);
    target.plan2 = Utils.findRequiredViewAsType(source, R.id.plan2Support, "field 'plan2'", TextView.class);
    target.plan3 = Utils.findRequiredViewAsType(source, R.id.plan3Support, "field 'plan3'", TextView.class);
  }

  @Override
  public void unbind() {
    FeatureComparisionAdapter.TitleViewHolder target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelCompare = null;
    target.featureName = null;
    target.plan1 = null;
    target.plan2 = null;
    target.plan3 = null;
  }
}
