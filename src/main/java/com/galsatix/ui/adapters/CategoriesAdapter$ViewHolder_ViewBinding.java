/*
 * Binds the six view fields of a CategoriesAdapter.ViewHolder from a row view, and later clears
 * them. Each id is looked up optionally, so a field whose view is missing from the inflated layout
 * stays null instead of failing the bind. unbind nulls every field and throws
 * IllegalStateException if it is called again after the bindings were cleared.
 */
package com.galsatix.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

public class CategoriesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoriesAdapter.ViewHolder target;

  public CategoriesAdapter$ViewHolder_ViewBinding(CategoriesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.code = Utils.findOptionalViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.icon = Utils.findOptionalViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.question = Utils.findOptionalViewAsType(source, R.id.question, "field 'question'", ImageView.class);
    target.remove = Utils.findOptionalViewAsType(source, R.id.remove, "field 'remove'", ImageView.class);
    target.textItem = Utils.findOptionalViewAsType(source, R.id.text_item, "field 'textItem'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoriesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind call fail the null check above.
    this.target = null;

    target.title = null;
    target.code = null;
    target.icon = null;
    target.question = null;
    target.remove = null;
    target.textItem = null;
  }
}
