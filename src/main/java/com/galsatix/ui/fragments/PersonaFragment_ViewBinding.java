/*
 * Connects PersonaFragment to its layout: the two checkboxes are optional, while the W2 and 1099
 * containers, the next button and the help link are required, and each of these four forwards
 * debounced clicks to a fragment method. The containers are stored on the fragment as plain Views
 * as well as being clickable, and unbind nulls the five fields and detaches all four listeners.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public final class PersonaFragment_ViewBinding implements Unbinder {
  private PersonaFragment target;

  private View view7f0a0064;

  private View view7f0a0068;

  private View view7f0a0124;

  private View view7f0a00cf;

  public PersonaFragment_ViewBinding(final PersonaFragment target, View source) {
    this.target = target;

    View view;
    // findOptionalViewAsType returns null instead of throwing when the id is missing, so code
    // reading these fields can see null for a layout without them.
    target.checkBox1099 = Utils.findOptionalViewAsType(source, R.id.checkbox_1099, "field 'checkBox1099'", CheckBox.class);
    target.checkBoxW2 = Utils.findOptionalViewAsType(source, R.id.checkbox_w2, "field 'checkBoxW2'", CheckBox.class);
    // Names do not line up: container_w2 is stored in backgroundEmployee and its clicks call
    // onW2Clicked.
    view = Utils.findRequiredView(source, R.id.container_w2, "method 'onW2Clicked'");
    target.backgroundEmployee = view;
    view7f0a0068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onW2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_1099, "method 'on1099Clicked'");
    target.background1099 = view;
    view7f0a0064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on1099Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view7f0a0124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    // The help link is bound only to a method, so this class holds the only reference needed to
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.help_link, "method 'onHelpClicked'");
    view7f0a00cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PersonaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox1099 = null;
    target.checkBoxW2 = null;
    target.backgroundEmployee = null;
    target.background1099 = null;
    target.next = null;

    view7f0a0068.setOnClickListener(null);
    view7f0a0068 = null;
    view7f0a0064.setOnClickListener(null);
    view7f0a0064 = null;
    view7f0a0124.setOnClickListener(null);
    view7f0a0124 = null;
    view7f0a00cf.setOnClickListener(null);
    view7f0a00cf = null;
  }
}
