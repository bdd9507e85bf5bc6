/*
 * Holds typed references to the views of the fragment_trip layout so callers can reach them
 * without their own lookups. A caller either inflates the layout through one of the two inflate
 * methods or passes an already inflated tree to bind. Both paths end in bind, which resolves every
 * required view ID under the root in a fixed order and hands the results to the private
 * constructor. If any lookup comes back empty, bind stops at that ID and throws rather than return
 * a partly filled object, so every public field of a returned instance is non-null. getRoot gives
 * back the ConstraintLayout the tree was bound from.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.EvEditTextView;
import com.galsatix.ui.view.EvFromToLocationView;
import com.galsatix.ui.view.EvStartEndTime;
import com.galsatix.ui.view.EvTagView;
import com.galsatix.ui.view.EvTextView;
import com.galsatix.ui.view.EvToggleButton;
import com.google.android.gms.maps.MapView;

/**
 * Every field is final and set once by the private constructor, so a binding keeps pointing at the
 * same views for its whole life; binding a different tree means calling bind or inflate again.
 */
public final class FragmentTripBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; the cast in bind is what guarantees this field
   * really is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EvFromToLocationView addressContainer;

  @NonNull
  public final EvToggleButton autoCalculate;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final ImageView bannerIcon;

  @NonNull
  public final TextView bannerMessage;

  @NonNull
  public final EvTextView businessLine;

  @NonNull
  public final EvTextView date;

  @NonNull
  public final TextView deduction;

  @NonNull
  public final View divider;

  @NonNull
  public final MapView googleMapView;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final View mapTouchView;

  @NonNull
  public final EditText miles;

  @NonNull
  public final EvEditTextView notes;

  @NonNull
  public final EvTextView receipt;

  @NonNull
  public final EvTextView reportName;

  @NonNull
  public final EvToggleButton roundTrip;

  @NonNull
  public final ConstraintLayout routingProgressBar;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollViewTrip;

  @NonNull
  public final EvStartEndTime startEndTimeBox;

  @NonNull
  public final EvTagView tagsContainer;

  @NonNull
  public final LinearLayout tripDataContainer;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView value;

  @NonNull
  public final EvTextView vehicle;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked each
   * argument against null. The argument order must match the call in bind exactly: several
   * arguments share a type (five EvTextView, four TextView, two EvToggleButton), so a swap would
   * still compile but would wire a field to the wrong view.
   */
  private FragmentTripBinding(@NonNull ConstraintLayout rootView,
      @NonNull EvFromToLocationView addressContainer, @NonNull EvToggleButton autoCalculate,
      @NonNull LinearLayout bannerContainer, @NonNull ImageView bannerIcon,
      @NonNull TextView bannerMessage, @NonNull EvTextView businessLine, @NonNull EvTextView date,
      @NonNull TextView deduction, @NonNull View divider, @NonNull MapView googleMapView,
      @NonNull ConstraintLayout infoContainer, @NonNull View mapTouchView, @NonNull EditText miles,
      @NonNull EvEditTextView notes, @NonNull EvTextView receipt, @NonNull EvTextView reportName,
      @NonNull EvToggleButton roundTrip, @NonNull ConstraintLayout routingProgressBar,
      @NonNull Button saveButton, @NonNull ScrollView scrollViewTrip,
      @NonNull EvStartEndTime startEndTimeBox, @NonNull EvTagView tagsContainer,
      @NonNull LinearLayout tripDataContainer, @NonNull TextView unit, @NonNull TextView value,
      @NonNull EvTextView vehicle) {
    this.rootView = rootView;
    this.addressContainer = addressContainer;
    this.autoCalculate = autoCalculate;
    this.bannerContainer = bannerContainer;
    this.bannerIcon = bannerIcon;
    this.bannerMessage = bannerMessage;
    this.businessLine = businessLine;
    this.date = date;
    this.deduction = deduction;
    this.divider = divider;
    this.googleMapView = googleMapView;
    this.infoContainer = infoContainer;
    this.mapTouchView = mapTouchView;
    this.miles = miles;
    this.notes = notes;
    this.receipt = receipt;
    this.reportName = reportName;
    this.roundTrip = roundTrip;
    this.routingProgressBar = routingProgressBar;
    this.saveButton = saveButton;
    this.scrollViewTrip = scrollViewTrip;
    this.startEndTimeBox = startEndTimeBox;
    this.tagsContainer = tagsContainer;
    this.tripDataContainer = tripDataContainer;
    this.unit = unit;
    this.value = value;
    this.vehicle = vehicle;
  }

  /**
   * Returns the same object that was passed to bind; for the inflate path, whether it already sits
   * in a parent depends on attachToParent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. Without a parent the inflater has no container to
   * build LayoutParams from, so the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. The parent is
    // still used to build matching LayoutParams, and attaching is done by hand below. This keeps
    // root as the inflated layout itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.fragment_trip, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup currently being tried, so when the labeled block is left early it
    // still names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block; on success the return inside the block
    // leaves the method, so the code after the block runs only on failure. Lookups run in a fixed
    // order, so if several views are missing only the first one in that order is reported.
    missingId: {
      id = R.id.address_container;
      // findChildViewById returns null when no view with this ID is found under rootView. The
      // result is assigned to a typed local, so a view of another class carrying this ID fails
      // with ClassCastException instead of breaking out.
      EvFromToLocationView addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.auto_calculate;
      EvToggleButton autoCalculate = ViewBindings.findChildViewById(rootView, id);
      if (autoCalculate == null) {
        break missingId;
      }

      id = R.id.banner_container;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.banner_icon;
      ImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      id = R.id.banner_message;
      TextView bannerMessage = ViewBindings.findChildViewById(rootView, id);
      if (bannerMessage == null) {
        break missingId;
      }

      id = R.id.business_line;
      EvTextView businessLine = ViewBindings.findChildViewById(rootView, id);
      if (businessLine == null) {
        break missingId;
      }

      id = R.id.date;
      EvTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.deduction;
      TextView deduction = ViewBindings.findChildViewById(rootView, id);
      if (deduction == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.google_map_view;
      MapView googleMapView = ViewBindings.findChildViewById(rootView, id);
      if (googleMapView == null) {
        break missingId;
      }

      id = R.id.info_container;
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.map_touch_view;
      View mapTouchView = ViewBindings.findChildViewById(rootView, id);
      if (mapTouchView == null) {
        break missingId;
      }

      id = R.id.miles;
      EditText miles = ViewBindings.findChildViewById(rootView, id);
      if (miles == null) {
        break missingId;
      }

      id = R.id.notes;
      EvEditTextView notes = ViewBindings.findChildViewById(rootView, id);
      if (notes == null) {
        break missingId;
      }

      id = R.id.receipt;
      EvTextView receipt = ViewBindings.findChildViewById(rootView, id);
      if (receipt == null) {
        break missingId;
      }

      id = R.id.report_name;
      EvTextView reportName = ViewBindings.findChildViewById(rootView, id);
      if (reportName == null) {
        break missingId;
      }

      id = R.id.round_trip;
      EvToggleButton roundTrip = ViewBindings.findChildViewById(rootView, id);
      if (roundTrip == null) {
        break missingId;
      }

      id = R.id.routing_progress_bar;
      ConstraintLayout routingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (routingProgressBar == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll_view_trip;
      ScrollView scrollViewTrip = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewTrip == null) {
        break missingId;
      }

      id = R.id.startEndTimeBox;
      EvStartEndTime startEndTimeBox = ViewBindings.findChildViewById(rootView, id);
      if (startEndTimeBox == null) {
        break missingId;
      }

      id = R.id.tags_container;
      EvTagView tagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagsContainer == null) {
        break missingId;
      }

      id = R.id.trip_data_container;
      LinearLayout tripDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripDataContainer == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      id = R.id.vehicle;
      EvTextView vehicle = ViewBindings.findChildViewById(rootView, id);
      if (vehicle == null) {
        break missingId;
      }

      // The cast assumes the root of the tree is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have already succeeded.
      return new FragmentTripBinding((ConstraintLayout) rootView, addressContainer, autoCalculate,
          bannerContainer, bannerIcon, bannerMessage, businessLine, date, deduction, divider,
          googleMapView, infoContainer, mapTouchView, miles, notes, receipt, reportName, roundTrip,
          routingProgressBar, saveButton, scrollViewTrip, startEndTimeBox, tagsContainer,
          tripDataContainer, unit, value, vehicle);
    }
    // Reached only through a break, so id is the first required ID that was not found;
    // getResourceName turns it into its full resource name for the message. Example: if only the
    // view with R.id.miles is absent, the lookups from address_container through map_touch_view
    // succeed, the miles lookup returns null, and the message ends with the resource name of
    // miles. The local String may share its name with the label because labels live in a separate
    // namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on every public field, instead of returning a
    // binding with null references.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
