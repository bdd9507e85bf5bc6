/*
 * Binds the views of an inflated business-lines layout onto fields of a BusinessLinesFragment and
 * connects four clickable views to its handler methods. The constructor finds every view by id in
 * the source hierarchy, and unbind later nulls those same fields and detaches the listeners.
 * Between those calls the binding holds the target and the four clicked views, so unbind must
 * follow construction exactly once.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class BusinessLinesFragment_ViewBinding implements Unbinder {
  private BusinessLinesFragment target;

  private View containerView;

  private View addIncomeSourceFabView;

  private View container1099View;

  private View containerW2View;

  /**
   * Each required lookup throws IllegalStateException, with the quoted field or method
   * description, when the id is missing from source. The AsType variant also throws when the view
   * has a different class, so source must already hold the whole layout.
   */
  public BusinessLinesFragment_ViewBinding(final BusinessLinesFragment target, View source) {
    this.target = target;

    View view;
    target.checkBox1099 = Utils.findRequiredViewAsType(source, R.id.checkbox_1099, "field 'checkBox1099'", CheckBox.class);
    target.checkBoxW2 = Utils.findRequiredViewAsType(source, R.id.checkbox_w2, "field 'checkBoxW2'", CheckBox.class);
    target.backgroundEmployee = Utils.findRequiredView(source, R.id.background_employee, "field 'backgroundEmployee'");
    target.background1099 = Utils.findRequiredView(source, R.id.background_1099, "field 'background1099'");
    target.imageEmployee = Utils.findRequiredViewAsType(source, R.id.image_employee, "field 'imageEmployee'", ImageView.class);
    target.image1099 = Utils.findRequiredViewAsType(source, R.id.image_1099, "field 'image1099'", ImageView.class);
    target.textEmployee = Utils.findRequiredViewAsType(source, R.id.text_employee, "field 'textEmployee'", TextView.class);
    target.text1099 = Utils.findRequiredViewAsType(source, R.id.text_1099, "field 'text1099'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_work, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_business_lines, "field 'scrollView'", ScrollView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'nextButton'", Button.class);
    // Click-only views are kept in private fields rather than on the fragment because unbind needs
    // them to remove the listeners.
    view = Utils.findRequiredView(source, R.id.container, "method 'onBackgroundClicked'");
    containerView = view;
    // The debouncing listener ignores a click on any debounced view until the re-enable task
    // posted by the last accepted click has run on the main thread, so a quick double tap reaches
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_income_source_fab, "method 'btnFab'");
    addIncomeSourceFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the other three take no argument.
        target.btnFab(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_1099, "method 'on1099Clicked'");
    container1099View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.on1099Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_w2, "method 'onW2Clicked'");
    containerW2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onW2Clicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is read into a local and the field is cleared first, a second unbind call
    // throws instead of nulling fields twice.
    BusinessLinesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox1099 = null;
    target.checkBoxW2 = null;
    target.backgroundEmployee = null;
    target.background1099 = null;
    target.imageEmployee = null;
    target.image1099 = null;
    target.textEmployee = null;
    target.text1099 = null;
    target.recyclerView = null;
    target.scrollView = null;
    target.nextButton = null;

    // Removing each listener releases the anonymous class that captures the fragment, so these
    // views no longer call into it after unbinding.
    containerView.setOnClickListener(null);
    containerView = null;
    addIncomeSourceFabView.setOnClickListener(null);
    addIncomeSourceFabView = null;
    container1099View.setOnClickListener(null);
    container1099View = null;
    containerW2View.setOnClickListener(null);
    containerW2View = null;
  }
}
