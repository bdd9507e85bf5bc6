/*
 * Connects a FavoritePlaceAddFragment to its views with ButterKnife. The constructor looks up the
 * fragment's view fields in the given root view and wires the search button to
 * onSearchButtonClicked. unbind() later nulls those fields and detaches the click listener, and it
 * may run only once per binding.
 */
package com.galsatix.places;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public final class FavoritePlaceAddFragment_ViewBinding implements Unbinder {
  private FavoritePlaceAddFragment target;

  private View searchButtonView;

  public FavoritePlaceAddFragment_ViewBinding(final FavoritePlaceAddFragment target, View source) {
    this.target = target;

    // Plain findViewById has no check, so container is left null when the layout lacks that id.
    target.container = source.findViewById(R.id.container);
    // Optional lookups return null when the id is absent but fail when the view is not an
    // EditText, TextView or ImageView.
    target.name = Utils.findOptionalViewAsType(source, R.id.favorite_place_name_edit, "field 'name'", EditText.class);
    target.placeNameTitle = Utils.findOptionalViewAsType(source, R.id.place_name_title, "field 'placeNameTitle'", TextView.class);
    target.icon = Utils.findOptionalViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    View view;
    // The search button is required: binding throws if the layout has no such view, because the
    // click handler must have something to attach to.
    view = Utils.findRequiredView(source, R.id.search_button, "method 'onSearchButtonClicked'");
    target.searchButton = Utils.castView(view, R.id.search_button, "field 'searchButton'", Button.class);
    // Kept so unbind() can remove the listener even after target's fields are cleared.
    searchButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap calls onSearchButtonClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchButtonClicked();
      }
    });
    target.iconChooser = source.findViewById(R.id.icon_chooser);
  }

  @Override
  public void unbind() {
    FavoritePlaceAddFragment target = this.target;
    // A second unbind() throws instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.name = null;
    target.placeNameTitle = null;
    target.icon = null;
    target.searchButton = null;
    target.iconChooser = null;

    // Removing the listener stops the button from holding a reference to the fragment through the
    // anonymous class.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
