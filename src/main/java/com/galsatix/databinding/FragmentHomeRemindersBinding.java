/*
 * Looks up the views of the fragment_home_reminders layout once and keeps them in final fields, so
 * callers reach five switches and two LinearLayoutCompat containers without searching the view
 * tree again. Both inflate methods inflate the layout and hand the new root to bind. Because the
 * constructor is private, bind is the only way to get an instance. bind looks up each child ID in
 * turn and throws a NullPointerException naming the first one it cannot find, so a returned
 * binding never has a null field.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * a class used by standard view binding to create the layout components.
 */
public final class FragmentHomeRemindersBinding implements ViewBinding {
  /**
   * The inflated layout root, handed to bind and cast to LinearLayoutCompat; getRoot returns it.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SwitchCompat complianceSwitch;

  @NonNull
  public final SwitchCompat deadlineSwitch;

  @NonNull
  public final SwitchCompat gpsTrackerSwitch;

  @NonNull
  public final LinearLayoutCompat homeRemindersCard;

  @NonNull
  public final SwitchCompat reportRejectionSwitch;

  @NonNull
  public final SwitchCompat showModalFavoriteTrips;

  @NonNull
  public final LinearLayoutCompat tripsReminder;

  /**
   * Private, so every instance comes from bind after every lookup has succeeded; it only stores
   * the references it is given.
   */
  private FragmentHomeRemindersBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SwitchCompat complianceSwitch, @NonNull SwitchCompat deadlineSwitch,
      @NonNull SwitchCompat gpsTrackerSwitch, @NonNull LinearLayoutCompat homeRemindersCard,
      @NonNull SwitchCompat reportRejectionSwitch,
      @NonNull SwitchCompat showModalFavoriteTrips,
      @NonNull LinearLayoutCompat tripsReminder) {
    this.rootView = rootView;
    this.complianceSwitch = complianceSwitch;
    this.deadlineSwitch = deadlineSwitch;
    this.gpsTrackerSwitch = gpsTrackerSwitch;
    this.homeRemindersCard = homeRemindersCard;
    this.reportRejectionSwitch = reportRejectionSwitch;
    this.showModalFavoriteTrips = showModalFavoriteTrips;
    this.tripsReminder = tripsReminder;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no layout params from a
   * container; the caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static FragmentHomeRemindersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeRemindersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here, so inflate returns the layout root rather than the parent,
    // and bind receives the right view. The parent only supplies layout params. attachToParent is
    // applied afterwards with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_reminders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeRemindersBinding bind(@NonNull View rootView) {
    // The ID of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, with id still
    // holding the ID that failed; the block returns only when all seven views are found. Lookups
    // run in the order written, so if both deadline_switch and tripsReminder are absent,
    // deadline_switch is the one reported.
    missingId: {
      id = R.id.compliance_switch;
      SwitchCompat complianceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (complianceSwitch == null) {
        break missingId;
      }

      id = R.id.deadline_switch;
      SwitchCompat deadlineSwitch = ViewBindings.findChildViewById(rootView, id);
      if (deadlineSwitch == null) {
        break missingId;
      }

      id = R.id.gps_tracker_switch;
      SwitchCompat gpsTrackerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gpsTrackerSwitch == null) {
        break missingId;
      }

      id = R.id.homeRemindersCard;
      LinearLayoutCompat homeRemindersCard = ViewBindings.findChildViewById(rootView, id);
      if (homeRemindersCard == null) {
        break missingId;
      }

      id = R.id.report_rejection_switch;
      SwitchCompat reportRejectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reportRejectionSwitch == null) {
        break missingId;
      }

      id = R.id.show_modal_favorite_trips;
      SwitchCompat showModalFavoriteTrips = ViewBindings.findChildViewById(rootView, id);
      if (showModalFavoriteTrips == null) {
        break missingId;
      }

      id = R.id.tripsReminder;
      LinearLayoutCompat tripsReminder = ViewBindings.findChildViewById(rootView, id);
      if (tripsReminder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a LinearLayoutCompat,
      // and this happens only after every child was found.
      return new FragmentHomeRemindersBinding((LinearLayoutCompat) rootView, complianceSwitch,
          deadlineSwitch, gpsTrackerSwitch, homeRemindersCard, reportRejectionSwitch,
          showModalFavoriteTrips, tripsReminder);
    }
    // getResourceName gives the full package:type/entry name, for example ending in
    // id/gps_tracker_switch, which becomes the end of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
