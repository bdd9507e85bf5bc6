/*
 * Collects typed references to the views of the work-hours layout so callers read them from fields
 * instead of looking each one up and casting it. The inflate methods build the view tree from
 * R.layout.fragment_work_hours and pass its root to bind. bind searches for each child by id in a
 * fixed order, stops at the first one it cannot find, and throws a NullPointerException naming
 * that id. When every lookup succeeds, bind passes the root and all children to the private
 * constructor, which stores them in final fields. A binding belongs to the one tree it was built
 * from, so each newly inflated tree needs a new binding.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Instances come only from bind, directly or through inflate, so every public field refers to a
 * view that was present in the tree when the binding was built.
 */
public final class FragmentWorkHoursBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. Its type is ConstraintLayout because bind casts the
   * root to that class, so a layout whose top element is some other view group fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the id divider anywhere below the root, not necessarily as a direct child.
   */
  @NonNull
  public final View divider;

  /**
   * emptyState, its button, description, icon and title are five separate lookups. Each one must
   * succeed on its own, even when the others are nested inside emptyState.
   */
  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final Button emptyStateButton;

  @NonNull
  public final TextView emptyStateDescription;

  @NonNull
  public final ImageView emptyStateIcon;

  @NonNull
  public final TextView emptyStateTitle;

  /**
   * Each weekday has the same five views: a label, a checkbox, a container, a range seek bar and a
   * title. Their field names share a common prefix, which keeps the days interchangeable for code
   * that handles them in a loop or table.
   */
  @NonNull
  public final TextView friday;

  @NonNull
  public final CheckBox fridayCheckbox;

  @NonNull
  public final LinearLayout fridayContainer;

  /**
   * RangeSeekBar comes from the org.florescu range seek bar library and is declared here without a
   * type argument, so the field is a raw type.
   */
  @NonNull
  public final RangeSeekBar fridaySeekbar;

  @NonNull
  public final TextView fridayTitle;

  @NonNull
  public final TextView monday;

  @NonNull
  public final CheckBox mondayCheckbox;

  @NonNull
  public final LinearLayout mondayContainer;

  @NonNull
  public final RangeSeekBar mondaySeekbar;

  @NonNull
  public final TextView mondayTitle;

  /**
   * One of three Spinner fields, together with outsideTrackTripsState and within. All three are
   * typed as the plain android.widget.Spinner, so the layout may use that class or any subclass of
   * it.
   */
  @NonNull
  public final Spinner outside;

  @NonNull
  public final TextView outsideHoursClassifyAs;

  @NonNull
  public final TextView outsideHoursTitle;

  @NonNull
  public final TextView outsideTrackTrips;

  @NonNull
  public final Spinner outsideTrackTripsState;

  @NonNull
  public final TextView personalTripsArePrivate;

  @NonNull
  public final TextView saturday;

  @NonNull
  public final CheckBox saturdayCheckbox;

  @NonNull
  public final LinearLayout saturdayContainer;

  @NonNull
  public final RangeSeekBar saturdaySeekbar;

  @NonNull
  public final TextView saturdayTitle;

  /**
   * Looked up like every other field, so the layout must contain state_container even if the
   * screen never shows it.
   */
  @NonNull
  public final LinearLayout stateContainer;

  @NonNull
  public final TextView sunday;

  @NonNull
  public final CheckBox sundayCheckbox;

  @NonNull
  public final LinearLayout sundayContainer;

  @NonNull
  public final RangeSeekBar sundaySeekbar;

  @NonNull
  public final TextView sundayTitle;

  @NonNull
  public final TextView thursday;

  @NonNull
  public final CheckBox thursdayCheckbox;

  @NonNull
  public final LinearLayout thursdayContainer;

  @NonNull
  public final RangeSeekBar thursdaySeekbar;

  @NonNull
  public final TextView thursdayTitle;

  @NonNull
  public final TextView tuesday;

  @NonNull
  public final CheckBox tuesdayCheckbox;

  @NonNull
  public final LinearLayout tuesdayContainer;

  @NonNull
  public final RangeSeekBar tuesdaySeekbar;

  @NonNull
  public final TextView tuesdayTitle;

  @NonNull
  public final TextView wednesday;

  @NonNull
  public final CheckBox wednesdayCheckbox;

  @NonNull
  public final LinearLayout wednesdayContainer;

  @NonNull
  public final RangeSeekBar wednesdaySeekbar;

  @NonNull
  public final TextView wednesdayTitle;

  /**
   * The within and outside spinners are separate views with separate ids. A change to one has no
   * effect on the other through this binding.
   */
  @NonNull
  public final Spinner within;

  @NonNull
  public final TextView withinHoursClassifyAs;

  @NonNull
  public final TextView withinHoursTitle;

  @NonNull
  public final TextView workHourStatus;

  /**
   * workHoursContainer is a ScrollView while the root is a ConstraintLayout. The scrolling
   * container is a descendant found by id, not the object getRoot returns.
   */
  @NonNull
  public final ScrollView workHoursContainer;

  /**
   * Typed as the framework android.widget.Switch. If the layout declares a class that is not a
   * Switch or a subclass of it, bind fails with a ClassCastException at the lookup instead of a
   * missing-id error.
   */
  @NonNull
  public final Switch workHoursEnabled;

  /**
   * Private, so bind is its only caller. The parameters are in alphabetical order, matching the
   * fields and the argument list in bind. Many of them share the type TextView or LinearLayout, so
   * swapping two arguments would still compile but would wire the wrong views.
   */
  private FragmentWorkHoursBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull LinearLayout emptyState, @NonNull Button emptyStateButton,
      @NonNull TextView emptyStateDescription, @NonNull ImageView emptyStateIcon,
      @NonNull TextView emptyStateTitle, @NonNull TextView friday, @NonNull CheckBox fridayCheckbox,
      @NonNull LinearLayout fridayContainer, @NonNull RangeSeekBar fridaySeekbar,
      @NonNull TextView fridayTitle, @NonNull TextView monday, @NonNull CheckBox mondayCheckbox,
      @NonNull LinearLayout mondayContainer, @NonNull RangeSeekBar mondaySeekbar,
      @NonNull TextView mondayTitle, @NonNull Spinner outside,
      @NonNull TextView outsideHoursClassifyAs, @NonNull TextView outsideHoursTitle,
      @NonNull TextView outsideTrackTrips, @NonNull Spinner outsideTrackTripsState,
      @NonNull TextView personalTripsArePrivate, @NonNull TextView saturday,
      @NonNull CheckBox saturdayCheckbox, @NonNull LinearLayout saturdayContainer,
      @NonNull RangeSeekBar saturdaySeekbar, @NonNull TextView saturdayTitle,
      @NonNull LinearLayout stateContainer, @NonNull TextView sunday,
      @NonNull CheckBox sundayCheckbox, @NonNull LinearLayout sundayContainer,
      @NonNull RangeSeekBar sundaySeekbar, @NonNull TextView sundayTitle,
      @NonNull TextView thursday, @NonNull CheckBox thursdayCheckbox,
      @NonNull LinearLayout thursdayContainer, @NonNull RangeSeekBar thursdaySeekbar,
      @NonNull TextView thursdayTitle, @NonNull TextView tuesday,
      @NonNull CheckBox tuesdayCheckbox, @NonNull LinearLayout tuesdayContainer,
      @NonNull RangeSeekBar tuesdaySeekbar, @NonNull TextView tuesdayTitle,
      @NonNull TextView wednesday, @NonNull CheckBox wednesdayCheckbox,
      @NonNull LinearLayout wednesdayContainer, @NonNull RangeSeekBar wednesdaySeekbar,
      @NonNull TextView wednesdayTitle, @NonNull Spinner within,
      @NonNull TextView withinHoursClassifyAs, @NonNull TextView withinHoursTitle,
      @NonNull TextView workHourStatus, @NonNull ScrollView workHoursContainer,
      @NonNull Switch workHoursEnabled) {
    // Stores the references without checking them. The @NonNull promises hold only because bind
    // returns early through the labelled break before calling this with any null.
    this.rootView = rootView;
    this.divider = divider;
    this.emptyState = emptyState;
    this.emptyStateButton = emptyStateButton;
    this.emptyStateDescription = emptyStateDescription;
    this.emptyStateIcon = emptyStateIcon;
    this.emptyStateTitle = emptyStateTitle;
    this.friday = friday;
    this.fridayCheckbox = fridayCheckbox;
    this.fridayContainer = fridayContainer;
    this.fridaySeekbar = fridaySeekbar;
    this.fridayTitle = fridayTitle;
    this.monday = monday;
    this.mondayCheckbox = mondayCheckbox;
    this.mondayContainer = mondayContainer;
    this.mondaySeekbar = mondaySeekbar;
    this.mondayTitle = mondayTitle;
    this.outside = outside;
    this.outsideHoursClassifyAs = outsideHoursClassifyAs;
    this.outsideHoursTitle = outsideHoursTitle;
    this.outsideTrackTrips = outsideTrackTrips;
    this.outsideTrackTripsState = outsideTrackTripsState;
    this.personalTripsArePrivate = personalTripsArePrivate;
    this.saturday = saturday;
    this.saturdayCheckbox = saturdayCheckbox;
    this.saturdayContainer = saturdayContainer;
    this.saturdaySeekbar = saturdaySeekbar;
    this.saturdayTitle = saturdayTitle;
    this.stateContainer = stateContainer;
    this.sunday = sunday;
    this.sundayCheckbox = sundayCheckbox;
    this.sundayContainer = sundayContainer;
    this.sundaySeekbar = sundaySeekbar;
    this.sundayTitle = sundayTitle;
    this.thursday = thursday;
    this.thursdayCheckbox = thursdayCheckbox;
    this.thursdayContainer = thursdayContainer;
    this.thursdaySeekbar = thursdaySeekbar;
    this.thursdayTitle = thursdayTitle;
    this.tuesday = tuesday;
    this.tuesdayCheckbox = tuesdayCheckbox;
    this.tuesdayContainer = tuesdayContainer;
    this.tuesdaySeekbar = tuesdaySeekbar;
    this.tuesdayTitle = tuesdayTitle;
    this.wednesday = wednesday;
    this.wednesdayCheckbox = wednesdayCheckbox;
    this.wednesdayContainer = wednesdayContainer;
    this.wednesdaySeekbar = wednesdaySeekbar;
    this.wednesdayTitle = wednesdayTitle;
    this.within = within;
    this.withinHoursClassifyAs = withinHoursClassifyAs;
    this.withinHoursTitle = withinHoursTitle;
    this.workHourStatus = workHourStatus;
    this.workHoursContainer = workHoursContainer;
    this.workHoursEnabled = workHoursEnabled;
  }

  /**
   * Meets the ViewBinding contract; the covariant return type gives callers the ConstraintLayout
   * without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same object passed to bind, so for a tree that inflate attached to a parent, it
    // is the inflated layout and not that parent.
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the layout's top element have no parent to resolve
   * against, so the caller must set layout parameters when adding the root somewhere.
   */
  @NonNull
  public static FragmentWorkHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for two things: resolving the root's layout parameters, and, when
   * attachToParent is true, as the view the root is added to.
   */
  @NonNull
  public static FragmentWorkHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater returns the parent instead of
    // the inflated layout, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_work_hours, parent, false);
    // attachToParent true with a null parent makes the addView call throw a NullPointerException,
    // so callers must pass a parent whenever they ask for attachment.
    if (attachToParent) {
      // Attaching happens before bind runs. If bind then throws for a missing id, the root stays
      // added to the parent.
      parent.addView(root);
    }
    // Any failure in bind reaches the caller of inflate unchanged.
    return bind(root);
  }

  /**
   * Accepts any view. The lookups search only below rootView, so the root's own id is never
   * matched, and a root that is not a ViewGroup finds nothing and fails at the first lookup.
   */
  @NonNull
  public static FragmentWorkHoursBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // Every break out of this labelled block jumps past the constructor call to the error path
    // below. The only way to return normally is for all lookups to succeed, and the only way to
    // reach the error path is through a break.
    missingId: {
      // For example, if the divider is found but empty_state is absent, id holds R.id.empty_state
      // when the break runs, and that is the name the exception reports.
      id = R.id.divider;
      // findChildViewById is generic, and its result is cast to the declared local type on
      // assignment. A view that exists under the right id but has a different class throws a
      // ClassCastException here instead of being reported as missing.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_button;
      Button emptyStateButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateButton == null) {
        break missingId;
      }

      id = R.id.empty_state_description;
      TextView emptyStateDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateDescription == null) {
        break missingId;
      }

      id = R.id.empty_state_icon;
      ImageView emptyStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateIcon == null) {
        break missingId;
      }

      id = R.id.empty_state_title;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      id = R.id.friday;
      TextView friday = ViewBindings.findChildViewById(rootView, id);
      if (friday == null) {
        break missingId;
      }

      id = R.id.friday_checkbox;
      CheckBox fridayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fridayCheckbox == null) {
        break missingId;
      }

      id = R.id.friday_container;
      LinearLayout fridayContainer = ViewBindings.findChildViewById(rootView, id);
      if (fridayContainer == null) {
        break missingId;
      }

      // RangeSeekBar here is the library class. If the layout declares the bar under some other
      // class that is not a RangeSeekBar or a subclass of it, the assignment's cast throws.
      id = R.id.friday_seekbar;
      RangeSeekBar fridaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (fridaySeekbar == null) {
        break missingId;
      }

      id = R.id.friday_title;
      TextView fridayTitle = ViewBindings.findChildViewById(rootView, id);
      if (fridayTitle == null) {
        break missingId;
      }

      id = R.id.monday;
      TextView monday = ViewBindings.findChildViewById(rootView, id);
      if (monday == null) {
        break missingId;
      }

      id = R.id.monday_checkbox;
      CheckBox mondayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mondayCheckbox == null) {
        break missingId;
      }

      id = R.id.monday_container;
      LinearLayout mondayContainer = ViewBindings.findChildViewById(rootView, id);
      if (mondayContainer == null) {
        break missingId;
      }

      id = R.id.monday_seekbar;
      RangeSeekBar mondaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (mondaySeekbar == null) {
        break missingId;
      }

      id = R.id.monday_title;
      TextView mondayTitle = ViewBindings.findChildViewById(rootView, id);
      if (mondayTitle == null) {
        break missingId;
      }

      id = R.id.outside;
      Spinner outside = ViewBindings.findChildViewById(rootView, id);
      if (outside == null) {
        break missingId;
      }

      id = R.id.outside_hours_classify_as;
      TextView outsideHoursClassifyAs = ViewBindings.findChildViewById(rootView, id);
      if (outsideHoursClassifyAs == null) {
        break missingId;
      }

      id = R.id.outside_hours_title;
      TextView outsideHoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (outsideHoursTitle == null) {
        break missingId;
      }

      id = R.id.outside_track_trips;
      TextView outsideTrackTrips = ViewBindings.findChildViewById(rootView, id);
      if (outsideTrackTrips == null) {
        break missingId;
      }

      id = R.id.outside_track_trips_state;
      Spinner outsideTrackTripsState = ViewBindings.findChildViewById(rootView, id);
      if (outsideTrackTripsState == null) {
        break missingId;
      }

      id = R.id.personal_trips_are_private;
      TextView personalTripsArePrivate = ViewBindings.findChildViewById(rootView, id);
      if (personalTripsArePrivate == null) {
        break missingId;
      }

      id = R.id.saturday;
      TextView saturday = ViewBindings.findChildViewById(rootView, id);
      if (saturday == null) {
        break missingId;
      }

      id = R.id.saturday_checkbox;
      CheckBox saturdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (saturdayCheckbox == null) {
        break missingId;
      }

      id = R.id.saturday_container;
      LinearLayout saturdayContainer = ViewBindings.findChildViewById(rootView, id);
      if (saturdayContainer == null) {
        break missingId;
      }

      id = R.id.saturday_seekbar;
      RangeSeekBar saturdaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (saturdaySeekbar == null) {
        break missingId;
      }

      id = R.id.saturday_title;
      TextView saturdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (saturdayTitle == null) {
        break missingId;
      }

      // The lookups follow the alphabetical field order, not the layout's visual order. When
      // several views are missing, the one reported is the first in this sequence. For instance, a
      // layout lacking both state_container and work_hour_status reports state_container.
      id = R.id.state_container;
      LinearLayout stateContainer = ViewBindings.findChildViewById(rootView, id);
      if (stateContainer == null) {
        break missingId;
      }

      id = R.id.sunday;
      TextView sunday = ViewBindings.findChildViewById(rootView, id);
      if (sunday == null) {
        break missingId;
      }

      id = R.id.sunday_checkbox;
      CheckBox sundayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sundayCheckbox == null) {
        break missingId;
      }

      id = R.id.sunday_container;
      LinearLayout sundayContainer = ViewBindings.findChildViewById(rootView, id);
      if (sundayContainer == null) {
        break missingId;
      }

      id = R.id.sunday_seekbar;
      RangeSeekBar sundaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (sundaySeekbar == null) {
        break missingId;
      }

      id = R.id.sunday_title;
      TextView sundayTitle = ViewBindings.findChildViewById(rootView, id);
      if (sundayTitle == null) {
        break missingId;
      }

      id = R.id.thursday;
      TextView thursday = ViewBindings.findChildViewById(rootView, id);
      if (thursday == null) {
        break missingId;
      }

      id = R.id.thursday_checkbox;
      CheckBox thursdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (thursdayCheckbox == null) {
        break missingId;
      }

      id = R.id.thursday_container;
      LinearLayout thursdayContainer = ViewBindings.findChildViewById(rootView, id);
      if (thursdayContainer == null) {
        break missingId;
      }

      id = R.id.thursday_seekbar;
      RangeSeekBar thursdaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (thursdaySeekbar == null) {
        break missingId;
      }

      id = R.id.thursday_title;
      TextView thursdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (thursdayTitle == null) {
        break missingId;
      }

      id = R.id.tuesday;
      TextView tuesday = ViewBindings.findChildViewById(rootView, id);
      if (tuesday == null) {
        break missingId;
      }

      id = R.id.tuesday_checkbox;
      CheckBox tuesdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayCheckbox == null) {
        break missingId;
      }

      id = R.id.tuesday_container;
      LinearLayout tuesdayContainer = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayContainer == null) {
        break missingId;
      }

      id = R.id.tuesday_seekbar;
      RangeSeekBar tuesdaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (tuesdaySeekbar == null) {
        break missingId;
      }

      id = R.id.tuesday_title;
      TextView tuesdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayTitle == null) {
        break missingId;
      }

      id = R.id.wednesday;
      TextView wednesday = ViewBindings.findChildViewById(rootView, id);
      if (wednesday == null) {
        break missingId;
      }

      id = R.id.wednesday_checkbox;
      CheckBox wednesdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayCheckbox == null) {
        break missingId;
      }

      id = R.id.wednesday_container;
      LinearLayout wednesdayContainer = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayContainer == null) {
        break missingId;
      }

      id = R.id.wednesday_seekbar;
      RangeSeekBar wednesdaySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (wednesdaySeekbar == null) {
        break missingId;
      }

      id = R.id.wednesday_title;
      TextView wednesdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayTitle == null) {
        break missingId;
      }

      id = R.id.within;
      Spinner within = ViewBindings.findChildViewById(rootView, id);
      if (within == null) {
        break missingId;
      }

      id = R.id.within_hours_classify_as;
      TextView withinHoursClassifyAs = ViewBindings.findChildViewById(rootView, id);
      if (withinHoursClassifyAs == null) {
        break missingId;
      }

      id = R.id.within_hours_title;
      TextView withinHoursTitle = ViewBindings.findChildViewById(rootView, id);
      if (withinHoursTitle == null) {
        break missingId;
      }

      id = R.id.work_hour_status;
      TextView workHourStatus = ViewBindings.findChildViewById(rootView, id);
      if (workHourStatus == null) {
        break missingId;
      }

      id = R.id.work_hours_container;
      ScrollView workHoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (workHoursContainer == null) {
        break missingId;
      }

      // This is the last lookup, so when the layout lacks only this id, every other view has
      // already been found before the break.
      id = R.id.work_hours_enabled;
      Switch workHoursEnabled = ViewBindings.findChildViewById(rootView, id);
      if (workHoursEnabled == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A layout with all ids present but
      // a different top-level class therefore fails here with a ClassCastException and no named
      // id.
      return new FragmentWorkHoursBinding((ConstraintLayout) rootView, divider, emptyState,
          emptyStateButton, emptyStateDescription, emptyStateIcon, emptyStateTitle, friday,
          fridayCheckbox, fridayContainer, fridaySeekbar, fridayTitle, monday, mondayCheckbox,
          mondayContainer, mondaySeekbar, mondayTitle, outside, outsideHoursClassifyAs,
          outsideHoursTitle, outsideTrackTrips, outsideTrackTripsState, personalTripsArePrivate,
          saturday, saturdayCheckbox, saturdayContainer, saturdaySeekbar, saturdayTitle,
          stateContainer, sunday, sundayCheckbox, sundayContainer, sundaySeekbar, sundayTitle,
          thursday, thursdayCheckbox, thursdayContainer, thursdaySeekbar, thursdayTitle, tuesday,
          tuesdayCheckbox, tuesdayContainer, tuesdaySeekbar, tuesdayTitle, wednesday,
          wednesdayCheckbox, wednesdayContainer, wednesdaySeekbar, wednesdayTitle, within,
          withinHoursClassifyAs, withinHoursTitle, workHourStatus, workHoursContainer,
          workHoursEnabled);
    }
    // The id is turned into a name only on this failure path, so a successful bind makes no
    // resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name has the form package:type/entry, giving for example "Missing required view
    // with ID: com.galsatix:id/friday_seekbar".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
