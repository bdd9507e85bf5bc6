/*
 * Binds the fragment_tracker_settings layout to typed fields, so callers reach its 26 child views
 * without looking each one up again. Callers either go through inflate, which builds the view tree
 * and passes its root to bind, or call bind directly on a tree they already hold. bind looks up
 * each required id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names it. Only when every lookup succeeds does it call the private
 * constructor, which stores the views in final fields. The root is read back through getRoot.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Implementing ViewBinding lets generic code accept any binding and reach its root view through
 * getRoot without knowing this class.
 */
public final class FragmentTrackerSettingsBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the root it receives to that
   * class; callers read it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView autoClassifyDescription;

  /**
   * Dividers are bound as plain View, so the layout may use any view class for them without
   * breaking the lookup in bind.
   */
  @NonNull
  public final View autoClassifyDivider;

  @NonNull
  public final ImageView autoClassifyIcon;

  /**
   * Typed as TextView, so whatever the layout declares under auto_classify_spinner must be a
   * TextView or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView autoClassifySpinner;

  @NonNull
  public final TextView autoClassifyTitle;

  @NonNull
  public final TextView autoRecordDescription;

  @NonNull
  public final View autoRecordDivider;

  @NonNull
  public final ImageView autoRecordIcon;

  @NonNull
  public final TextView autoRecordTitle;

  @NonNull
  public final TextView autoRecordingStyleDescription;

  @NonNull
  public final View autoRecordingStyleDivider;

  @NonNull
  public final ImageView autoRecordingStyleEndIcon;

  @NonNull
  public final ImageView autoRecordingStyleIcon;

  @NonNull
  public final TextView autoRecordingStyleTitle;

  @NonNull
  public final TextView manualRecordingStyleDescription;

  @NonNull
  public final View manualRecordingStyleDivider;

  @NonNull
  public final ImageView manualRecordingStyleEndIcon;

  @NonNull
  public final ImageView manualRecordingStyleIcon;

  @NonNull
  public final TextView manualRecordingStyleTitle;

  @NonNull
  public final TextView recordingSettingsDescription;

  @NonNull
  public final View recordingSettingsDivider;

  @NonNull
  public final ImageView recordingSettingsEndIcon;

  @NonNull
  public final ImageView recordingSettingsIcon;

  @NonNull
  public final TextView recordingSettingsStatus;

  @NonNull
  public final TextView recordingSettingsTitle;

  /**
   * The only field typed as Switch; every other child here is a TextView, ImageView or plain View.
   */
  @NonNull
  public final Switch switchAutoRecord;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The parameter order must match the argument order in bind's constructor call: many
   * parameters share a type, so a swap would still compile and silently bind the wrong views.
   */
  private FragmentTrackerSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView autoClassifyDescription, @NonNull View autoClassifyDivider,
      @NonNull ImageView autoClassifyIcon, @NonNull TextView autoClassifySpinner,
      @NonNull TextView autoClassifyTitle, @NonNull TextView autoRecordDescription,
      @NonNull View autoRecordDivider, @NonNull ImageView autoRecordIcon,
      @NonNull TextView autoRecordTitle, @NonNull TextView autoRecordingStyleDescription,
      @NonNull View autoRecordingStyleDivider, @NonNull ImageView autoRecordingStyleEndIcon,
      @NonNull ImageView autoRecordingStyleIcon, @NonNull TextView autoRecordingStyleTitle,
      @NonNull TextView manualRecordingStyleDescription, @NonNull View manualRecordingStyleDivider,
      @NonNull ImageView manualRecordingStyleEndIcon, @NonNull ImageView manualRecordingStyleIcon,
      @NonNull TextView manualRecordingStyleTitle, @NonNull TextView recordingSettingsDescription,
      @NonNull View recordingSettingsDivider, @NonNull ImageView recordingSettingsEndIcon,
      @NonNull ImageView recordingSettingsIcon, @NonNull TextView recordingSettingsStatus,
      @NonNull TextView recordingSettingsTitle, @NonNull Switch switchAutoRecord) {
    // Plain assignments with no checks of their own; the non-null guarantee on every field rests
    // entirely on bind.
    this.rootView = rootView;
    this.autoClassifyDescription = autoClassifyDescription;
    this.autoClassifyDivider = autoClassifyDivider;
    this.autoClassifyIcon = autoClassifyIcon;
    this.autoClassifySpinner = autoClassifySpinner;
    this.autoClassifyTitle = autoClassifyTitle;
    this.autoRecordDescription = autoRecordDescription;
    this.autoRecordDivider = autoRecordDivider;
    this.autoRecordIcon = autoRecordIcon;
    this.autoRecordTitle = autoRecordTitle;
    this.autoRecordingStyleDescription = autoRecordingStyleDescription;
    this.autoRecordingStyleDivider = autoRecordingStyleDivider;
    this.autoRecordingStyleEndIcon = autoRecordingStyleEndIcon;
    this.autoRecordingStyleIcon = autoRecordingStyleIcon;
    this.autoRecordingStyleTitle = autoRecordingStyleTitle;
    this.manualRecordingStyleDescription = manualRecordingStyleDescription;
    this.manualRecordingStyleDivider = manualRecordingStyleDivider;
    this.manualRecordingStyleEndIcon = manualRecordingStyleEndIcon;
    this.manualRecordingStyleIcon = manualRecordingStyleIcon;
    this.manualRecordingStyleTitle = manualRecordingStyleTitle;
    this.recordingSettingsDescription = recordingSettingsDescription;
    this.recordingSettingsDivider = recordingSettingsDivider;
    this.recordingSettingsEndIcon = recordingSettingsEndIcon;
    this.recordingSettingsIcon = recordingSettingsIcon;
    this.recordingSettingsStatus = recordingSettingsStatus;
    this.recordingSettingsTitle = recordingSettingsTitle;
    this.switchAutoRecord = switchAutoRecord;
  }

  /**
   * Returns the same ConstraintLayout that bind received, so changes made through it show in the
   * live view tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false leaves the new root unattached and without layout params from any
    // parent; the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent,
    // which is what bind needs. With a non-null parent, the root still gets layout params
    // generated from that parent.
    View root = inflater.inflate(R.layout.fragment_tracker_settings, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so parent must be non-null whenever
      // attachToParent is true, because it is dereferenced here.
      parent.addView(root);
    }
    // Because bind checks every required id, a layout that lacks one fails at inflation instead of
    // later, when a field is first used.
    return bind(root);
  }

  /**
   * All 26 ids are required: any single null lookup aborts the whole bind, and no partial binding
   * is ever returned.
   */
  @NonNull
  public static FragmentTrackerSettingsBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its id is reported.
    int id;
    // Success returns from inside the block, so the statements after it run only after a failed
    // lookup, with id still holding the id that failed.
    missingId: {
      // Each id is stored in the shared variable before its lookup so the error path can name it.
      // The checks run in field order, so when several views are missing, only the first in this
      // order is reported.
      id = R.id.auto_classify_description;
      TextView autoClassifyDescription = ViewBindings.findChildViewById(rootView, id);
      if (autoClassifyDescription == null) {
        break missingId;
      }

      id = R.id.auto_classify_divider;
      View autoClassifyDivider = ViewBindings.findChildViewById(rootView, id);
      if (autoClassifyDivider == null) {
        break missingId;
      }

      id = R.id.auto_classify_icon;
      ImageView autoClassifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoClassifyIcon == null) {
        break missingId;
      }

      id = R.id.auto_classify_spinner;
      TextView autoClassifySpinner = ViewBindings.findChildViewById(rootView, id);
      if (autoClassifySpinner == null) {
        break missingId;
      }

      id = R.id.auto_classify_title;
      TextView autoClassifyTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoClassifyTitle == null) {
        break missingId;
      }

      id = R.id.auto_record_description;
      TextView autoRecordDescription = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordDescription == null) {
        break missingId;
      }

      id = R.id.auto_record_divider;
      View autoRecordDivider = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordDivider == null) {
        break missingId;
      }

      id = R.id.auto_record_icon;
      ImageView autoRecordIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordIcon == null) {
        break missingId;
      }

      id = R.id.auto_record_title;
      TextView autoRecordTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordTitle == null) {
        break missingId;
      }

      id = R.id.auto_recording_style_description;
      TextView autoRecordingStyleDescription = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordingStyleDescription == null) {
        break missingId;
      }

      id = R.id.auto_recording_style_divider;
      View autoRecordingStyleDivider = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordingStyleDivider == null) {
        break missingId;
      }

      id = R.id.auto_recording_style_end_icon;
      ImageView autoRecordingStyleEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordingStyleEndIcon == null) {
        break missingId;
      }

      id = R.id.auto_recording_style_icon;
      ImageView autoRecordingStyleIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordingStyleIcon == null) {
        break missingId;
      }

      id = R.id.auto_recording_style_title;
      TextView autoRecordingStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (autoRecordingStyleTitle == null) {
        break missingId;
      }

      id = R.id.manual_recording_style_description;
      TextView manualRecordingStyleDescription = ViewBindings.findChildViewById(rootView, id);
      if (manualRecordingStyleDescription == null) {
        break missingId;
      }

      id = R.id.manual_recording_style_divider;
      View manualRecordingStyleDivider = ViewBindings.findChildViewById(rootView, id);
      if (manualRecordingStyleDivider == null) {
        break missingId;
      }

      id = R.id.manual_recording_style_end_icon;
      ImageView manualRecordingStyleEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (manualRecordingStyleEndIcon == null) {
        break missingId;
      }

      id = R.id.manual_recording_style_icon;
      ImageView manualRecordingStyleIcon = ViewBindings.findChildViewById(rootView, id);
      if (manualRecordingStyleIcon == null) {
        break missingId;
      }

      id = R.id.manual_recording_style_title;
      TextView manualRecordingStyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (manualRecordingStyleTitle == null) {
        break missingId;
      }

      id = R.id.recording_settings_description;
      TextView recordingSettingsDescription = ViewBindings.findChildViewById(rootView, id);
      if (recordingSettingsDescription == null) {
        break missingId;
      }

      id = R.id.recording_settings_divider;
      View recordingSettingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (recordingSettingsDivider == null) {
        break missingId;
      }

      id = R.id.recording_settings_end_icon;
      ImageView recordingSettingsEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingSettingsEndIcon == null) {
        break missingId;
      }

      id = R.id.recording_settings_icon;
      ImageView recordingSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingSettingsIcon == null) {
        break missingId;
      }

      id = R.id.recording_settings_status;
      TextView recordingSettingsStatus = ViewBindings.findChildViewById(rootView, id);
      if (recordingSettingsStatus == null) {
        break missingId;
      }

      id = R.id.recording_settings_title;
      TextView recordingSettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordingSettingsTitle == null) {
        break missingId;
      }

      // The switch is checked last, so its absence is reported only when the preceding 25 views
      // were all found.
      id = R.id.switch_auto_record;
      Switch switchAutoRecord = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoRecord == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every lookup has passed, so a root of
      // another class gets past all the id checks and then fails here with ClassCastException
      // instead of the missing-view message.
      return new FragmentTrackerSettingsBinding((ConstraintLayout) rootView,
          autoClassifyDescription, autoClassifyDivider, autoClassifyIcon, autoClassifySpinner,
          autoClassifyTitle, autoRecordDescription, autoRecordDivider, autoRecordIcon,
          autoRecordTitle, autoRecordingStyleDescription, autoRecordingStyleDivider,
          autoRecordingStyleEndIcon, autoRecordingStyleIcon, autoRecordingStyleTitle,
          manualRecordingStyleDescription, manualRecordingStyleDivider, manualRecordingStyleEndIcon,
          manualRecordingStyleIcon, manualRecordingStyleTitle, recordingSettingsDescription,
          recordingSettingsDivider, recordingSettingsEndIcon, recordingSettingsIcon,
          recordingSettingsStatus, recordingSettingsTitle, switchAutoRecord);
    }
    // getResourceName yields the full "package:type/entry" form, e.g.
    // "com.galsatix:id/switch_auto_record" when the switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the method's non-null return contract. The message appends the resource
    // name to a fixed prefix, e.g. "Missing required view with ID:
    // com.galsatix:id/auto_classify_icon".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
