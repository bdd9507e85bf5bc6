package com.galsatix.ui.view;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

/**
 * Binds the card every list row has. ButterKnife finds this binding for BaseViewHolder and, walking
 * up from a holder class that has none of its own, for its subclasses; row bindings such as
 * ReportsAdapter's extend it so the card is bound with the row's own fields.
 */
public class BaseViewHolder_ViewBinding implements Unbinder {
  private BaseViewHolder target;

  public BaseViewHolder_ViewBinding(BaseViewHolder target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
  }

  /**
   * Works only once; a second call throws.
   */
  @Override
  public void unbind() {
    BaseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
  }
}
