/*
 * The constructor sets four view fields on the fragment and unbind() nulls the same four, so any
 * field added to one must be added to the other.
 */
package com.galsatix.places;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

/**
 * Binds FavoritePlaceEditFragment's name, address, icon and icon chooser views from
 * fragment_favorite_place_edit. Every lookup is required. unbind() works only once and throws on a
 * second call.
 */
public class FavoritePlaceEditFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); its null value is what marks the bindings as
   * cleared.
   */
  private FavoritePlaceEditFragment target;

  @UiThread
  public FavoritePlaceEditFragment_ViewBinding(FavoritePlaceEditFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source; the quoted field name only appears in
    // that error message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // iconChooser is a plain View, so only its presence is checked, not its type.
    target.iconChooser = Utils.findRequiredView(source, R.id.icon_chooser, "field 'iconChooser'");
  }

  @Override
  public void unbind() {
    FavoritePlaceEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call fails at the check above.
    this.target = null;

    target.name = null;
    target.address = null;
    target.icon = null;
    target.iconChooser = null;
  }
}
