/*
 * Holds typed references to the views of the cardview_transaction layout, all under a LinearLayout
 * root: a card, a checkbox, five image buttons, a note editor and its container, a report section
 * with name and status texts, a button bar, a card container and a separator. Both inflate
 * overloads build the tree and pass it to bind, which resolves fifteen children in the same order
 * as the fields. bind stops at the first absent child and otherwise calls the private constructor.
 * Since every reference is final and checked for null in bind, code holding a binding can use any
 * field directly.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class CardviewTransactionBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the other fields it is never looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout buttons;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final ImageButton ivDelete;

  @NonNull
  public final ImageButton ivMain;

  @NonNull
  public final ImageButton ivNote;

  @NonNull
  public final ImageButton ivReport;

  @NonNull
  public final ImageButton ivTag;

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

  /**
   * Typed as plain View, so any view class placed under the separator id satisfies bind.
   */
  @NonNull
  public final View separator;

  /**
   * Private so that instances come only from bind, which has already verified every argument.
   */
  private CardviewTransactionBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout buttons, @NonNull CardView cardView, @NonNull CheckBox checkbox,
      @NonNull EditText etNote, @NonNull ImageButton ivDelete, @NonNull ImageButton ivMain,
      @NonNull ImageButton ivNote, @NonNull ImageButton ivReport, @NonNull ImageButton ivTag,
      @NonNull LinearLayout newCardContainer, @NonNull RelativeLayout noteContainer,
      @NonNull ConstraintLayout reportContainer, @NonNull TextView reportName,
      @NonNull TextView reportStatus, @NonNull View separator) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cardView = cardView;
    this.checkbox = checkbox;
    this.etNote = etNote;
    this.ivDelete = ivDelete;
    this.ivMain = ivMain;
    this.ivNote = ivNote;
    this.ivReport = ivReport;
    this.ivTag = ivTag;
    this.newCardContainer = newCardContainer;
    this.noteContainer = noteContainer;
    this.reportContainer = reportContainer;
    this.reportName = reportName;
    this.reportStatus = reportStatus;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardviewTransactionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardviewTransactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the addView below does it. This keeps the parent's layout
    // params but requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cardview_transaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardviewTransactionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so when a check breaks out it still holds the id that
      // was not found.
      id = R.id.buttons;
      RelativeLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cardView;
      // The assignment casts to the androidx CardView, so the view under this id must be that
      // class or a subclass, or a ClassCastException is thrown.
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

      id = R.id.iv_delete;
      ImageButton ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_main;
      ImageButton ivMain = ViewBindings.findChildViewById(rootView, id);
      if (ivMain == null) {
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

      // Only reached when all fifteen lookups succeeded; the layout root must be a LinearLayout
      // for this cast.
      return new CardviewTransactionBinding((LinearLayout) rootView, buttons, cardView, checkbox,
          etNote, ivDelete, ivMain, ivNote, ivReport, ivTag, newCardContainer, noteContainer,
          reportContainer, reportName, reportStatus, separator);
    }
    // Turns the stored id into a resource name; for example, a missing note editor gives a message
    // ending in id/et_note.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so bind never yields a binding with
    // absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
