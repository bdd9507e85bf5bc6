/*
 * Connects the report-frequency settings layout to typed view references. inflate inflates
 * fragment_report_frequency and passes its root to bind, which looks up twelve required children
 * by id in a fixed order. bind throws a NullPointerException naming the first child that is
 * missing. When all are present, it builds the object through the private constructor, and getRoot
 * returns the root as a ConstraintLayout.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.CustomAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances exist only through bind, so each final field refers to a view found under the root
 * that getRoot returns.
 */
public final class FragmentReportFrequencyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button learnMore;

  @NonNull
  public final TextView lockedError;

  @NonNull
  public final LinearLayout lockedErrorContainer;

  @NonNull
  public final ImageView lockedErrorIcon;

  /**
   * bind casts the view with this id to CustomAutoCompleteTextView, so a view of another class
   * carrying this id fails with ClassCastException during binding.
   */
  @NonNull
  public final CustomAutoCompleteTextView reportAutoGenerationFrequencySelection;

  @NonNull
  public final TextInputLayout reportAutoGenerationFrequencySelector;

  /**
   * Declared as the framework android.widget.Switch, so the view with this id must be that class
   * or a subclass for the lookup's cast to succeed.
   */
  @NonNull
  public final Switch reportAutoGenerationStatus;

  @NonNull
  public final ImageView reportAutoGenerationStatusIndicator;

  @NonNull
  public final TextView reportAutoGenerationStatusText;

  @NonNull
  public final TextView reportFrequencyDescription;

  @NonNull
  public final TextView reportFrequencyTitle;

  /**
   * Private so that only bind constructs instances, after it has null-checked every view. bind's
   * argument order must match this list, since several parameters share a type and a swap would
   * compile unnoticed.
   */
  private FragmentReportFrequencyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull Button learnMore, @NonNull TextView lockedError,
      @NonNull LinearLayout lockedErrorContainer, @NonNull ImageView lockedErrorIcon,
      @NonNull CustomAutoCompleteTextView reportAutoGenerationFrequencySelection,
      @NonNull TextInputLayout reportAutoGenerationFrequencySelector,
      @NonNull Switch reportAutoGenerationStatus,
      @NonNull ImageView reportAutoGenerationStatusIndicator,
      @NonNull TextView reportAutoGenerationStatusText,
      @NonNull TextView reportFrequencyDescription, @NonNull TextView reportFrequencyTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.learnMore = learnMore;
    this.lockedError = lockedError;
    this.lockedErrorContainer = lockedErrorContainer;
    this.lockedErrorIcon = lockedErrorIcon;
    this.reportAutoGenerationFrequencySelection = reportAutoGenerationFrequencySelection;
    this.reportAutoGenerationFrequencySelector = reportAutoGenerationFrequencySelector;
    this.reportAutoGenerationStatus = reportAutoGenerationStatus;
    this.reportAutoGenerationStatusIndicator = reportAutoGenerationStatusIndicator;
    this.reportAutoGenerationStatusText = reportAutoGenerationStatusText;
    this.reportFrequencyDescription = reportFrequencyDescription;
    this.reportFrequencyTitle = reportFrequencyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to derive the root's layout params. It is attached separately by addView
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_report_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every listed id under rootView and a ConstraintLayout root; the cast for the root
   * runs only after all twelve lookups succeed.
   */
  @NonNull
  public static FragmentReportFrequencyBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return inside this block and falls to the throw after it, with id still
    // naming the failed lookup.
    missingId: {
      id = R.id.icon;
      // A null result means no descendant has this id; a view of another class with the id throws
      // ClassCastException here instead.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.learn_more;
      Button learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.locked_error;
      TextView lockedError = ViewBindings.findChildViewById(rootView, id);
      if (lockedError == null) {
        break missingId;
      }

      id = R.id.locked_error_container;
      LinearLayout lockedErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockedErrorContainer == null) {
        break missingId;
      }

      id = R.id.locked_error_icon;
      ImageView lockedErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockedErrorIcon == null) {
        break missingId;
      }

      id = R.id.report_auto_generation_frequency_selection;
      CustomAutoCompleteTextView reportAutoGenerationFrequencySelection = ViewBindings.findChildViewById(rootView, id);
      if (reportAutoGenerationFrequencySelection == null) {
        break missingId;
      }

      id = R.id.report_auto_generation_frequency_selector;
      TextInputLayout reportAutoGenerationFrequencySelector = ViewBindings.findChildViewById(rootView, id);
      if (reportAutoGenerationFrequencySelector == null) {
        break missingId;
      }

      id = R.id.report_auto_generation_status;
      Switch reportAutoGenerationStatus = ViewBindings.findChildViewById(rootView, id);
      if (reportAutoGenerationStatus == null) {
        break missingId;
      }

      id = R.id.report_auto_generation_status_indicator;
      ImageView reportAutoGenerationStatusIndicator = ViewBindings.findChildViewById(rootView, id);
      if (reportAutoGenerationStatusIndicator == null) {
        break missingId;
      }

      id = R.id.report_auto_generation_status_text;
      TextView reportAutoGenerationStatusText = ViewBindings.findChildViewById(rootView, id);
      if (reportAutoGenerationStatusText == null) {
        break missingId;
      }

      id = R.id.report_frequency_description;
      TextView reportFrequencyDescription = ViewBindings.findChildViewById(rootView, id);
      if (reportFrequencyDescription == null) {
        break missingId;
      }

      id = R.id.report_frequency_title;
      TextView reportFrequencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportFrequencyTitle == null) {
        break missingId;
      }

      // Every argument is non-null here, and their order must match the constructor's parameters.
      return new FragmentReportFrequencyBinding((ConstraintLayout) rootView, icon, learnMore,
          lockedError, lockedErrorContainer, lockedErrorIcon,
          reportAutoGenerationFrequencySelection, reportAutoGenerationFrequencySelector,
          reportAutoGenerationStatus, reportAutoGenerationStatusIndicator,
          reportAutoGenerationStatusText, reportFrequencyDescription, reportFrequencyTitle);
    }
    // Resolves the id of the failed lookup to its resource name; for a missing learn_more view,
    // the message ends in id/learn_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
