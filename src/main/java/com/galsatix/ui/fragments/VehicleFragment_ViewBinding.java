/*
 * Connects VehicleFragment's annotated fields to views in an inflated layout and routes add-year
 * button clicks to onAddYearClicked. The constructor looks up each view by id, assigning it
 * straight into the fragment's package-visible fields, and it fails when a required view is
 * missing. unbind reverses this by nulling every assigned field and detaching the click listener,
 * and it may run only once per binding.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;

public class VehicleFragment_ViewBinding implements Unbinder {
  private VehicleFragment target;

  /**
   * Holds the button view that received the listener, so unbind can detach it even after the
   * fragment's field is cleared.
   */
  private View addYearButtonView;

  public VehicleFragment_ViewBinding(final VehicleFragment target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent or has the wrong type, and the quoted text
    // names the field in that error.
    target.make = Utils.findRequiredViewAsType(source, R.id.make, "field 'make'", EditText.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", EditText.class);
    target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", EditText.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", EditText.class);
    target.primaryVehicle = Utils.findRequiredViewAsType(source, R.id.primary_vehicle, "field 'primaryVehicle'", Switch.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", EditText.class);
    target.insurance = Utils.findRequiredViewAsType(source, R.id.insurance, "field 'insurance'", EditText.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.iconChooser = Utils.findRequiredView(source, R.id.icon_chooser, "field 'iconChooser'");
    target.odometerItem1 = Utils.findRequiredView(source, R.id.odometer_item_1, "field 'odometerItem1'");
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.title_1, "field 'textView1'", TextView.class);
    target.data1 = Utils.findRequiredViewAsType(source, R.id.data_1, "field 'data1'", EditText.class);
    target.miKm1 = Utils.findRequiredViewAsType(source, R.id.mi_km_1, "field 'miKm1'", TextView.class);
    target.odometerItem2 = Utils.findRequiredView(source, R.id.odometer_item_2, "field 'odometerItem2'");
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.title_2, "field 'textView2'", TextView.class);
    target.data2 = Utils.findRequiredViewAsType(source, R.id.data_2, "field 'data2'", EditText.class);
    target.miKm2 = Utils.findRequiredViewAsType(source, R.id.mi_km_2, "field 'miKm2'", TextView.class);
    target.odometerItem3 = Utils.findRequiredView(source, R.id.odometer_item_3, "field 'odometerItem3'");
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.title_3, "field 'textView3'", TextView.class);
    target.data3 = Utils.findRequiredViewAsType(source, R.id.data_3, "field 'data3'", EditText.class);
    target.miKm3 = Utils.findRequiredViewAsType(source, R.id.mi_km_3, "field 'miKm3'", TextView.class);
    target.odometerItem4 = Utils.findRequiredView(source, R.id.odometer_item_4, "field 'odometerItem4'");
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.title_4, "field 'textView4'", TextView.class);
    target.data4 = Utils.findRequiredViewAsType(source, R.id.data_4, "field 'data4'", EditText.class);
    target.miKm4 = Utils.findRequiredViewAsType(source, R.id.mi_km_4, "field 'miKm4'", TextView.class);
    target.odometerItem5 = Utils.findRequiredView(source, R.id.odometer_item_5, "field 'odometerItem5'");
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.title_5, "field 'textView5'", TextView.class);
    target.data5 = Utils.findRequiredViewAsType(source, R.id.data_5, "field 'data5'", EditText.class);
    target.miKm5 = Utils.findRequiredViewAsType(source, R.id.mi_km_5, "field 'miKm5'", TextView.class);
    View view;
    // The button is looked up once as a plain view, then cast, because the same view serves as
    // both the field and the click source.
    view = Utils.findRequiredView(source, R.id.add_year_button, "field 'addYearButton' and method 'onAddYearClicked'");
    target.addYearButton = Utils.castView(view, R.id.add_year_button, "field 'addYearButton'", Button.class);
    addYearButtonView = view;
    // The debouncing listener filters out rapid repeated clicks before calling the fragment's
    // handler, so one tap opens only one more year row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddYearClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.make = null;
    target.model = null;
    target.year = null;
    target.nickname = null;
    target.primaryVehicle = null;
    target.cost = null;
    target.insurance = null;
    target.icon = null;
    target.iconChooser = null;
    target.odometerItem1 = null;
    target.textView1 = null;
    target.data1 = null;
    target.miKm1 = null;
    target.odometerItem2 = null;
    target.textView2 = null;
    target.data2 = null;
    target.miKm2 = null;
    target.odometerItem3 = null;
    target.textView3 = null;
    target.data3 = null;
    target.miKm3 = null;
    target.odometerItem4 = null;
    target.textView4 = null;
    target.data4 = null;
    target.miKm4 = null;
    target.odometerItem5 = null;
    target.textView5 = null;
    target.data5 = null;
    target.miKm5 = null;
    target.addYearButton = null;

    // Removing the listener stops a click that arrives after unbind from calling into a fragment
    // whose fields are now null.
    addYearButtonView.setOnClickListener(null);
    addYearButtonView = null;
  }
}
