/*
 * Wraps the views of the fragment_vehicle layout in one object whose public final fields point at
 * each required child, so callers reach them without repeated lookups. Both inflate overloads
 * build the tree from R.layout.fragment_vehicle and hand it to bind. bind is the only place an
 * instance is created. It looks up every required ID under the root in a fixed order, stops at the
 * first absent one and throws, and otherwise passes all the views to the private constructor. The
 * root must be a ScrollView; getRoot returns it, and scrollViewVehicle exposes the same object.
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances come only from bind, so every field below is non-null and fixed for the binding's
 * life. The binding keeps strong references to its views, so holding on to it keeps the whole view
 * tree reachable.
 */
public final class FragmentVehicleBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root to ScrollView, so a layout whose
   * top element is another type makes bind fail.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Found under R.id.add_year_button, the first ID bind checks. If this view is absent, it is the
   * one named in the error even when other views are absent too.
   */
  @NonNull
  public final Button addYearButton;

  @NonNull
  public final TextInputEditText complianceDate;

  @NonNull
  public final TextInputLayout complianceDateLayout;

  @NonNull
  public final TextInputEditText complianceMiles;

  @NonNull
  public final TextInputLayout complianceMilesLayout;

  @NonNull
  public final LinearLayout complianceOdometerReading;

  @NonNull
  public final TextInputEditText cost;

  /**
   * data1 through data5 come from R.id.data_1 to R.id.data_5, checked in ascending order. Each is
   * a separate required lookup, so removing any one from the layout makes bind throw.
   */
  @NonNull
  public final EditText data1;

  @NonNull
  public final EditText data2;

  @NonNull
  public final EditText data3;

  @NonNull
  public final EditText data4;

  @NonNull
  public final EditText data5;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout iconChooser;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final LinearLayout infoContainerOdometer;

  @NonNull
  public final TextInputEditText insurance;

  @NonNull
  public final TextView lockedError;

  @NonNull
  public final ConstraintLayout lockedErrorContainer;

  @NonNull
  public final ImageView lockedErrorIcon;

  @NonNull
  public final TextInputEditText make;

  @NonNull
  public final TextInputLayout makeLayout;

  @NonNull
  public final TextView miKm1;

  @NonNull
  public final TextView miKm2;

  @NonNull
  public final TextView miKm3;

  @NonNull
  public final TextView miKm4;

  @NonNull
  public final TextView miKm5;

  @NonNull
  public final TextInputEditText model;

  @NonNull
  public final TextInputLayout modelLayout;

  @NonNull
  public final TextInputEditText nickname;

  @NonNull
  public final TextInputLayout nicknameLayout;

  @NonNull
  public final LinearLayout odometer;

  /**
   * odometerItem1 through odometerItem5 are looked up by their own IDs, apart from the odometer
   * container. bind searches the whole tree under the root, so it does not check where these items
   * sit.
   */
  @NonNull
  public final LinearLayout odometerItem1;

  @NonNull
  public final LinearLayout odometerItem2;

  @NonNull
  public final LinearLayout odometerItem3;

  @NonNull
  public final LinearLayout odometerItem4;

  @NonNull
  public final LinearLayout odometerItem5;

  /**
   * Typed as the platform android.widget.Switch. The view under R.id.primary_vehicle must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Switch primaryVehicle;

  /**
   * Not looked up by ID: bind assigns the root itself here, so this field and getRoot() return the
   * same ScrollView instance.
   */
  @NonNull
  public final ScrollView scrollViewVehicle;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  @NonNull
  public final TextView title4;

  @NonNull
  public final TextView title5;

  @NonNull
  public final TextInputEditText year;

  /**
   * The last lookup in bind; reaching it without a break means all 44 lookups before it succeeded.
   */
  @NonNull
  public final TextInputLayout yearLayout;

  /**
   * Private so that bind is the only caller. It stores the references without checking them and
   * relies on bind having rejected every null first.
   */
  private FragmentVehicleBinding(@NonNull ScrollView rootView, @NonNull Button addYearButton,
      @NonNull TextInputEditText complianceDate, @NonNull TextInputLayout complianceDateLayout,
      @NonNull TextInputEditText complianceMiles, @NonNull TextInputLayout complianceMilesLayout,
      @NonNull LinearLayout complianceOdometerReading, @NonNull TextInputEditText cost,
      @NonNull EditText data1, @NonNull EditText data2, @NonNull EditText data3,
      @NonNull EditText data4, @NonNull EditText data5, @NonNull ImageView icon,
      @NonNull LinearLayout iconChooser, @NonNull LinearLayout infoContainer,
      @NonNull LinearLayout infoContainerOdometer, @NonNull TextInputEditText insurance,
      @NonNull TextView lockedError, @NonNull ConstraintLayout lockedErrorContainer,
      @NonNull ImageView lockedErrorIcon, @NonNull TextInputEditText make,
      @NonNull TextInputLayout makeLayout, @NonNull TextView miKm1, @NonNull TextView miKm2,
      @NonNull TextView miKm3, @NonNull TextView miKm4, @NonNull TextView miKm5,
      @NonNull TextInputEditText model, @NonNull TextInputLayout modelLayout,
      @NonNull TextInputEditText nickname, @NonNull TextInputLayout nicknameLayout,
      @NonNull LinearLayout odometer, @NonNull LinearLayout odometerItem1,
      @NonNull LinearLayout odometerItem2, @NonNull LinearLayout odometerItem3,
      @NonNull LinearLayout odometerItem4, @NonNull LinearLayout odometerItem5,
      @NonNull Switch primaryVehicle, @NonNull ScrollView scrollViewVehicle, @NonNull TextView title1,
      @NonNull TextView title2, @NonNull TextView title3, @NonNull TextView title4,
      @NonNull TextView title5, @NonNull TextInputEditText year,
      @NonNull TextInputLayout yearLayout) {
    this.rootView = rootView;
    this.addYearButton = addYearButton;
    this.complianceDate = complianceDate;
    this.complianceDateLayout = complianceDateLayout;
    this.complianceMiles = complianceMiles;
    this.complianceMilesLayout = complianceMilesLayout;
    this.complianceOdometerReading = complianceOdometerReading;
    this.cost = cost;
    this.data1 = data1;
    this.data2 = data2;
    this.data3 = data3;
    this.data4 = data4;
    this.data5 = data5;
    this.icon = icon;
    this.iconChooser = iconChooser;
    this.infoContainer = infoContainer;
    this.infoContainerOdometer = infoContainerOdometer;
    this.insurance = insurance;
    this.lockedError = lockedError;
    this.lockedErrorContainer = lockedErrorContainer;
    this.lockedErrorIcon = lockedErrorIcon;
    this.make = make;
    this.makeLayout = makeLayout;
    this.miKm1 = miKm1;
    this.miKm2 = miKm2;
    this.miKm3 = miKm3;
    this.miKm4 = miKm4;
    this.miKm5 = miKm5;
    this.model = model;
    this.modelLayout = modelLayout;
    this.nickname = nickname;
    this.nicknameLayout = nicknameLayout;
    this.odometer = odometer;
    this.odometerItem1 = odometerItem1;
    this.odometerItem2 = odometerItem2;
    this.odometerItem3 = odometerItem3;
    this.odometerItem4 = odometerItem4;
    this.odometerItem5 = odometerItem5;
    this.primaryVehicle = primaryVehicle;
    // Receives the same object as rootView when called from bind, which passes the root once as
    // the cast argument and once as the scrollViewVehicle local.
    this.scrollViewVehicle = scrollViewVehicle;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
    this.title4 = title4;
    this.title5 = title5;
    this.year = year;
    this.yearLayout = yearLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the root as it was bound, so every view reached through the fields is a descendant
    // of this ScrollView.
    return rootView;
  }

  @NonNull
  public static FragmentVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to derive layout parameters from, so the root's
    // layout_width and layout_height attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout parameters, and
    // attaching is done explicitly below so that bind receives the inflated root rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_vehicle, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true. The view is added before bind
      // runs, so a missing-ID exception leaves it attached.
      parent.addView(root);
    }
    // Any exception from bind reaches the caller; no partial binding is ever returned.
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one built by inflate. The tree must contain every ID below and
   * its root must be a ScrollView.
   */
  @NonNull
  public static FragmentVehicleBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup jump to the shared error code after it, with id
    // still holding the ID that failed. A full pass ends in the return inside the block, so the
    // code after the block runs only on failure.
    missingId: {
      id = R.id.add_year_button;
      // ViewBindings.findChildViewById searches the descendants of rootView but skips rootView
      // itself, which is why the root is taken by cast further down instead of looked up.
      Button addYearButton = ViewBindings.findChildViewById(rootView, id);
      if (addYearButton == null) {
        break missingId;
      }

      id = R.id.compliance_date;
      TextInputEditText complianceDate = ViewBindings.findChildViewById(rootView, id);
      if (complianceDate == null) {
        break missingId;
      }

      id = R.id.compliance_date_layout;
      TextInputLayout complianceDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (complianceDateLayout == null) {
        break missingId;
      }

      id = R.id.compliance_miles;
      TextInputEditText complianceMiles = ViewBindings.findChildViewById(rootView, id);
      if (complianceMiles == null) {
        break missingId;
      }

      id = R.id.compliance_miles_layout;
      TextInputLayout complianceMilesLayout = ViewBindings.findChildViewById(rootView, id);
      if (complianceMilesLayout == null) {
        break missingId;
      }

      id = R.id.compliance_odometer_reading;
      LinearLayout complianceOdometerReading = ViewBindings.findChildViewById(rootView, id);
      if (complianceOdometerReading == null) {
        break missingId;
      }

      id = R.id.cost;
      TextInputEditText cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      // Worked case: if the tree lacks both data_3 and icon, the block breaks at data_3 because it
      // is checked first. The icon lookup never runs, and the message names data_3 only.
      id = R.id.data_1;
      EditText data1 = ViewBindings.findChildViewById(rootView, id);
      if (data1 == null) {
        break missingId;
      }

      id = R.id.data_2;
      EditText data2 = ViewBindings.findChildViewById(rootView, id);
      if (data2 == null) {
        break missingId;
      }

      id = R.id.data_3;
      EditText data3 = ViewBindings.findChildViewById(rootView, id);
      if (data3 == null) {
        break missingId;
      }

      id = R.id.data_4;
      EditText data4 = ViewBindings.findChildViewById(rootView, id);
      if (data4 == null) {
        break missingId;
      }

      id = R.id.data_5;
      EditText data5 = ViewBindings.findChildViewById(rootView, id);
      if (data5 == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_chooser;
      LinearLayout iconChooser = ViewBindings.findChildViewById(rootView, id);
      if (iconChooser == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.info_container_odometer;
      LinearLayout infoContainerOdometer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainerOdometer == null) {
        break missingId;
      }

      id = R.id.insurance;
      TextInputEditText insurance = ViewBindings.findChildViewById(rootView, id);
      if (insurance == null) {
        break missingId;
      }

      id = R.id.locked_error;
      TextView lockedError = ViewBindings.findChildViewById(rootView, id);
      if (lockedError == null) {
        break missingId;
      }

      id = R.id.locked_error_container;
      ConstraintLayout lockedErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockedErrorContainer == null) {
        break missingId;
      }

      id = R.id.locked_error_icon;
      ImageView lockedErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockedErrorIcon == null) {
        break missingId;
      }

      id = R.id.make;
      TextInputEditText make = ViewBindings.findChildViewById(rootView, id);
      if (make == null) {
        break missingId;
      }

      id = R.id.make_layout;
      TextInputLayout makeLayout = ViewBindings.findChildViewById(rootView, id);
      if (makeLayout == null) {
        break missingId;
      }

      id = R.id.mi_km_1;
      TextView miKm1 = ViewBindings.findChildViewById(rootView, id);
      if (miKm1 == null) {
        break missingId;
      }

      id = R.id.mi_km_2;
      TextView miKm2 = ViewBindings.findChildViewById(rootView, id);
      if (miKm2 == null) {
        break missingId;
      }

      id = R.id.mi_km_3;
      TextView miKm3 = ViewBindings.findChildViewById(rootView, id);
      if (miKm3 == null) {
        break missingId;
      }

      id = R.id.mi_km_4;
      TextView miKm4 = ViewBindings.findChildViewById(rootView, id);
      if (miKm4 == null) {
        break missingId;
      }

      id = R.id.mi_km_5;
      TextView miKm5 = ViewBindings.findChildViewById(rootView, id);
      if (miKm5 == null) {
        break missingId;
      }

      id = R.id.model;
      TextInputEditText model = ViewBindings.findChildViewById(rootView, id);
      if (model == null) {
        break missingId;
      }

      id = R.id.model_layout;
      TextInputLayout modelLayout = ViewBindings.findChildViewById(rootView, id);
      if (modelLayout == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextInputEditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname_layout;
      TextInputLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.odometer;
      LinearLayout odometer = ViewBindings.findChildViewById(rootView, id);
      if (odometer == null) {
        break missingId;
      }

      id = R.id.odometer_item_1;
      LinearLayout odometerItem1 = ViewBindings.findChildViewById(rootView, id);
      if (odometerItem1 == null) {
        break missingId;
      }

      id = R.id.odometer_item_2;
      LinearLayout odometerItem2 = ViewBindings.findChildViewById(rootView, id);
      if (odometerItem2 == null) {
        break missingId;
      }

      id = R.id.odometer_item_3;
      LinearLayout odometerItem3 = ViewBindings.findChildViewById(rootView, id);
      if (odometerItem3 == null) {
        break missingId;
      }

      id = R.id.odometer_item_4;
      LinearLayout odometerItem4 = ViewBindings.findChildViewById(rootView, id);
      if (odometerItem4 == null) {
        break missingId;
      }

      id = R.id.odometer_item_5;
      LinearLayout odometerItem5 = ViewBindings.findChildViewById(rootView, id);
      if (odometerItem5 == null) {
        break missingId;
      }

      id = R.id.primary_vehicle;
      Switch primaryVehicle = ViewBindings.findChildViewById(rootView, id);
      if (primaryVehicle == null) {
        break missingId;
      }

      // Taken directly from the argument because it is the root. This cast throws
      // ClassCastException if the root is not a ScrollView, but it runs only after the earlier
      // lookups pass, so a missing earlier view is reported as a missing ID instead.
      ScrollView scrollViewVehicle = (ScrollView) rootView;

      id = R.id.title_1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title_2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title_3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.title_4;
      TextView title4 = ViewBindings.findChildViewById(rootView, id);
      if (title4 == null) {
        break missingId;
      }

      id = R.id.title_5;
      TextView title5 = ViewBindings.findChildViewById(rootView, id);
      if (title5 == null) {
        break missingId;
      }

      id = R.id.year;
      TextInputEditText year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      id = R.id.year_layout;
      TextInputLayout yearLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearLayout == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter; both casts see the same object, so the
      // constructor receives it twice.
      return new FragmentVehicleBinding((ScrollView) rootView, addYearButton, complianceDate,
          complianceDateLayout, complianceMiles, complianceMilesLayout, complianceOdometerReading,
          cost, data1, data2, data3, data4, data5, icon, iconChooser, infoContainer,
          infoContainerOdometer, insurance, lockedError, lockedErrorContainer, lockedErrorIcon,
          make, makeLayout, miKm1, miKm2, miKm3, miKm4, miKm5, model, modelLayout, nickname,
          nicknameLayout, odometer, odometerItem1, odometerItem2, odometerItem3, odometerItem4,
          odometerItem5, primaryVehicle, scrollViewVehicle, title1, title2, title3, title4, title5,
          year, yearLayout);
    }
    // Turns the numeric ID that failed into its full resource name, of the form
    // package:type/entry, so the message is readable. id is always assigned here because every
    // break follows an assignment.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
