/*
 * Binds the trip-card layout to typed view references so callers reach its controls without
 * repeated lookups. Callers use inflate, which builds the view tree from the layout resource and
 * hands it to bind, or call bind directly on a tree that already exists. bind finds each required
 * child by id and stops at the first one absent, throwing with that id's resource name; otherwise
 * it passes every view to the private constructor, whose final fields then hold them. The root
 * must be a LinearLayout, and it serves both as getRoot() and as tripCardContainer.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Instances come only from bind, since the constructor is private, and each field keeps the view
 * found at construction and is never reassigned.
 */
public final class ViewHolderTripBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(); it holds the same object as tripCardContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final ImageButton feedback;

  @NonNull
  public final ImageButton ivDelete;

  @NonNull
  public final ImageButton ivMap;

  @NonNull
  public final ImageButton ivNote;

  @NonNull
  public final ImageButton ivReport;

  @NonNull
  public final ImageButton ivTag;

  @NonNull
  public final ImageView ivTripMap;

  @NonNull
  public final RelativeLayout ivTripMapContainer;

  @NonNull
  public final ImageButton ivVehicle;

  @NonNull
  public final LinearLayout newCardContainer;

  @NonNull
  public final RelativeLayout noteContainer;

  @NonNull
  public final ConstraintLayout reportContainer;

  @NonNull
  public final TextView reportName;

  @NonNull
  public final TextView reportStatus;

  @NonNull
  public final View separator;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  /**
   * Not found by id: bind casts the root itself into this field, so it and getRoot() return one
   * object.
   */
  @NonNull
  public final LinearLayout tripCardContainer;

  @NonNull
  public final ImageButton unmerge;

  @NonNull
  public final RecyclerView vehicles;

  @NonNull
  public final RelativeLayout vehiclesContainer;

  /**
   * Takes views that bind has already resolved and checks none of them, so the non-null contract
   * on every field rests on bind's lookups.
   */
  private ViewHolderTripBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bottomBar,
      @NonNull LinearLayout buttons, @NonNull CardView cardView, @NonNull CheckBox checkbox,
      @NonNull EditText etNote, @NonNull ImageButton feedback, @NonNull ImageButton ivDelete,
      @NonNull ImageButton ivMap, @NonNull ImageButton ivNote, @NonNull ImageButton ivReport,
      @NonNull ImageButton ivTag, @NonNull ImageView ivTripMap,
      @NonNull RelativeLayout ivTripMapContainer, @NonNull ImageButton ivVehicle,
      @NonNull LinearLayout newCardContainer, @NonNull RelativeLayout noteContainer,
      @NonNull ConstraintLayout reportContainer, @NonNull TextView reportName,
      @NonNull TextView reportStatus, @NonNull View separator,
      @NonNull ShimmerFrameLayout shimmerViewContainer, @NonNull LinearLayout tripCardContainer,
      @NonNull ImageButton unmerge, @NonNull RecyclerView vehicles,
      @NonNull RelativeLayout vehiclesContainer) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.buttons = buttons;
    this.cardView = cardView;
    this.checkbox = checkbox;
    this.etNote = etNote;
    this.feedback = feedback;
    this.ivDelete = ivDelete;
    this.ivMap = ivMap;
    this.ivNote = ivNote;
    this.ivReport = ivReport;
    this.ivTag = ivTag;
    this.ivTripMap = ivTripMap;
    this.ivTripMapContainer = ivTripMapContainer;
    this.ivVehicle = ivVehicle;
    this.newCardContainer = newCardContainer;
    this.noteContainer = noteContainer;
    this.reportContainer = reportContainer;
    this.reportName = reportName;
    this.reportStatus = reportStatus;
    this.separator = separator;
    this.shimmerViewContainer = shimmerViewContainer;
    this.tripCardContainer = tripCardContainer;
    this.unmerge = unmerge;
    this.vehicles = vehicles;
    this.vehiclesContainer = vehiclesContainer;
  }

  /**
   * Returns the top of the bound tree; the narrowed LinearLayout return type spares callers a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root, so the root's own layout
   * attributes are not applied; use the three-argument form when the view will sit in a container.
   */
  @NonNull
  public static ViewHolderTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can build the root's layout
    // params from it, while attaching is left to addView below; that keeps the returned View the
    // layout root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.view_holder_trip, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if a child is missing the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any already-inflated tree of this layout; the root must be a LinearLayout or the
   * casts below throw ClassCastException.
   */
  @NonNull
  public static ViewHolderTripBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order and each stores its id before searching, so the first absent view
    // decides the message: if both iv_map and iv_note are missing, only iv_map is reported.
    missingId: {
      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.et_note;
      EditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.feedback;
      ImageButton feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageButton ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_map;
      ImageButton ivMap = ViewBindings.findChildViewById(rootView, id);
      if (ivMap == null) {
        break missingId;
      }

      id = R.id.iv_note;
      ImageButton ivNote = ViewBindings.findChildViewById(rootView, id);
      if (ivNote == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageButton ivReport = ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageButton ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.iv_trip_map;
      ImageView ivTripMap = ViewBindings.findChildViewById(rootView, id);
      if (ivTripMap == null) {
        break missingId;
      }

      id = R.id.iv_trip_map_container;
      RelativeLayout ivTripMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivTripMapContainer == null) {
        break missingId;
      }

      id = R.id.iv_vehicle;
      ImageButton ivVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.new_card_container;
      LinearLayout newCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (newCardContainer == null) {
        break missingId;
      }

      id = R.id.note_container;
      RelativeLayout noteContainer = ViewBindings.findChildViewById(rootView, id);
      if (noteContainer == null) {
        break missingId;
      }

      id = R.id.report_container;
      ConstraintLayout reportContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportContainer == null) {
        break missingId;
      }

      id = R.id.report_name;
      TextView reportName = ViewBindings.findChildViewById(rootView, id);
      if (reportName == null) {
        break missingId;
      }

      id = R.id.report_status;
      TextView reportStatus = ViewBindings.findChildViewById(rootView, id);
      if (reportStatus == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      // This step sets no id, so a later failure, such as a missing unmerge, still reports its own
      // id rather than a stale one.
      LinearLayout tripCardContainer = (LinearLayout) rootView;

      id = R.id.unmerge;
      ImageButton unmerge = ViewBindings.findChildViewById(rootView, id);
      if (unmerge == null) {
        break missingId;
      }

      id = R.id.vehicles;
      RecyclerView vehicles = ViewBindings.findChildViewById(rootView, id);
      if (vehicles == null) {
        break missingId;
      }

      id = R.id.vehicles_container;
      RelativeLayout vehiclesContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesContainer == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is passed twice, as rootView and
      // as tripCardContainer.
      return new ViewHolderTripBinding((LinearLayout) rootView, bottomBar, buttons, cardView,
          checkbox, etNote, feedback, ivDelete, ivMap, ivNote, ivReport, ivTag, ivTripMap,
          ivTripMapContainer, ivVehicle, newCardContainer, noteContainer, reportContainer,
          reportName, reportStatus, separator, shimmerViewContainer, tripCardContainer, unmerge,
          vehicles, vehiclesContainer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message, and throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with an empty
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
