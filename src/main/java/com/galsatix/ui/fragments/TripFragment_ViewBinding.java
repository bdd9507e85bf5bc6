/*
 * Binds twenty-eight views of a TripFragment layout to the fragment's fields and nulls the same
 * fields in unbind. No click handlers are attached, so the binding holds only the target
 * reference. The constructor needs the root view of a layout that contains every listed ID,
 * because each lookup is required. It throws, naming the field, when an ID is absent or when a
 * typed lookup finds a different class. unbind runs once per binding and must list exactly the
 * fields the constructor set, or a view would stay referenced from the fragment.
 */
package com.galsatix.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsatix.R;

public class TripFragment_ViewBinding implements Unbinder {
  private TripFragment target;

  public TripFragment_ViewBinding(TripFragment target, View source) {
    this.target = target;

    // businessLineWrapper, lockedErrorContainer, mapFragment, infoContainer and reportContainer
    // are bound as plain View, so their IDs may sit on any view class.
    target.businessLineWrapper = Utils.findRequiredView(source, R.id.business_line_wrapper, "field 'businessLineWrapper'");
    target.tripTypeWork = Utils.findRequiredViewAsType(source, R.id.trip_work, "field 'tripTypeWork'", TextView.class);
    target.tripTypePersonal = Utils.findRequiredViewAsType(source, R.id.trip_personal, "field 'tripTypePersonal'", TextView.class);
    target.tripTypeMedical = Utils.findRequiredViewAsType(source, R.id.trip_medical, "field 'tripTypeMedical'", TextView.class);
    target.tripTypeCharity = Utils.findRequiredViewAsType(source, R.id.trip_charity, "field 'tripTypeCharity'", TextView.class);
    target.deductionView = Utils.findRequiredViewAsType(source, R.id.deduction, "field 'deductionView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.businessLineView = Utils.findRequiredViewAsType(source, R.id.business_line, "field 'businessLineView'", TextView.class);
    target.autoCalculateView = Utils.findRequiredViewAsType(source, R.id.auto_calculate, "field 'autoCalculateView'", Switch.class);
    target.roundTripView = Utils.findRequiredViewAsType(source, R.id.round_trip, "field 'roundTripView'", Switch.class);
    target.milesView = Utils.findRequiredViewAsType(source, R.id.miles, "field 'milesView'", EditText.class);
    target.notesView = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notesView'", EditText.class);
    target.fromView = Utils.findRequiredViewAsType(source, R.id.from, "field 'fromView'", TextView.class);
    target.toView = Utils.findRequiredViewAsType(source, R.id.to, "field 'toView'", TextView.class);
    target.vehicle = Utils.findRequiredViewAsType(source, R.id.vehicle, "field 'vehicle'", TextView.class);
    target.vehicleIcon = Utils.findRequiredViewAsType(source, R.id.vehicle_icon, "field 'vehicleIcon'", ImageView.class);
    target.purposeIcon = Utils.findRequiredViewAsType(source, R.id.purpose_icon, "field 'purposeIcon'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view_trip, "field 'scrollView'", ScrollView.class);
    target.lockedErrorContainer = Utils.findRequiredView(source, R.id.locked_error_container, "field 'lockedErrorContainer'");
    target.lockedError = Utils.findRequiredViewAsType(source, R.id.locked_error, "field 'lockedError'", TextView.class);
    target.lockedErrorIcon = Utils.findRequiredViewAsType(source, R.id.locked_error_icon, "field 'lockedErrorIcon'", ImageView.class);
    // findRequiredView returns a View, so mapFragment holds the view with the map ID, not a
    // fragment instance.
    target.mapFragment = Utils.findRequiredView(source, R.id.map, "field 'mapFragment'");
    target.infoContainer = Utils.findRequiredView(source, R.id.info_container, "field 'infoContainer'");
    target.reportContainer = Utils.findRequiredView(source, R.id.report_container, "field 'reportContainer'");
    target.reportName = Utils.findRequiredViewAsType(source, R.id.report_name, "field 'reportName'", TextView.class);
    target.reportStatus = Utils.findRequiredViewAsType(source, R.id.report_status, "field 'reportStatus'", TextView.class);
    // receipt and delete_receipt must be ImageButtons. A plain ImageView under these IDs would
    // fail the class check and throw.
    target.receiptButton = Utils.findRequiredViewAsType(source, R.id.receipt, "field 'receiptButton'", ImageButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_receipt, "field 'deleteButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    TripFragment target = this.target;
    // The first unbind already set this.target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound. This list has to stay in step with the
    // constructor so that no bound view stays reachable through the fragment after unbind.
    target.businessLineWrapper = null;
    target.tripTypeWork = null;
    target.tripTypePersonal = null;
    target.tripTypeMedical = null;
    target.tripTypeCharity = null;
    target.deductionView = null;
    target.dateView = null;
    target.businessLineView = null;
    target.autoCalculateView = null;
    target.roundTripView = null;
    target.milesView = null;
    target.notesView = null;
    target.fromView = null;
    target.toView = null;
    target.vehicle = null;
    target.vehicleIcon = null;
    target.purposeIcon = null;
    target.scrollView = null;
    target.lockedErrorContainer = null;
    target.lockedError = null;
    target.lockedErrorIcon = null;
    target.mapFragment = null;
    target.infoContainer = null;
    target.reportContainer = null;
    target.reportName = null;
    target.reportStatus = null;
    target.receiptButton = null;
    target.deleteButton = null;
  }
}
