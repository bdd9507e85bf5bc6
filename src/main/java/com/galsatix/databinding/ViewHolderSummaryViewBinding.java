/*
 * Binds the nineteen child views of R.layout.view_holder_summary_view to final, typed fields. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each child by id
 * in a fixed order: check_icon first and top_right_label last. If all nineteen are found, it hands
 * them and the root, cast to LinearLayout, to the private constructor. The first missing id stops
 * the search and is thrown as a NullPointerException naming that id, so no binding exists with a
 * missing view.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ViewHolderSummaryViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final TextView leftValue;

  /**
   * Found by its own id, separately from leftValue and its units. The binding does not check that
   * those views sit inside this container. The same is true of the middle and progress-bar
   * containers.
   */
  @NonNull
  public final ConstraintLayout leftValueContainer;

  @NonNull
  public final TextView leftValueLeftUnit;

  @NonNull
  public final TextView leftValueRightUnit;

  @NonNull
  public final TextView middleLabel;

  @NonNull
  public final TextView middleValue;

  @NonNull
  public final ConstraintLayout middleValueContainer;

  @NonNull
  public final TextView middleValueLeftUnit;

  @NonNull
  public final TextView middleValueRightUnit;

  /**
   * Typed as ProgressBar so callers can set progress directly. progressPercentage is a separate
   * TextView, and nothing in this binding keeps the two in step.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout progressBarContainer;

  @NonNull
  public final TextView progressBarLabel;

  @NonNull
  public final TextView progressPercentage;

  @NonNull
  public final TextView topLeftLabel;

  @NonNull
  public final TextView topRightLabel;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after all
   * nineteen lookups succeed. Each view is stored once and never reassigned.
   */
  private ViewHolderSummaryViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkIcon, @NonNull ConstraintLayout container, @NonNull View divider,
      @NonNull TextView leftLabel, @NonNull TextView leftValue,
      @NonNull ConstraintLayout leftValueContainer, @NonNull TextView leftValueLeftUnit,
      @NonNull TextView leftValueRightUnit, @NonNull TextView middleLabel,
      @NonNull TextView middleValue, @NonNull ConstraintLayout middleValueContainer,
      @NonNull TextView middleValueLeftUnit, @NonNull TextView middleValueRightUnit,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout progressBarContainer,
      @NonNull TextView progressBarLabel, @NonNull TextView progressPercentage,
      @NonNull TextView topLeftLabel, @NonNull TextView topRightLabel) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.container = container;
    this.divider = divider;
    this.leftLabel = leftLabel;
    this.leftValue = leftValue;
    this.leftValueContainer = leftValueContainer;
    this.leftValueLeftUnit = leftValueLeftUnit;
    this.leftValueRightUnit = leftValueRightUnit;
    this.middleLabel = middleLabel;
    this.middleValue = middleValue;
    this.middleValueContainer = middleValueContainer;
    this.middleValueLeftUnit = middleValueLeftUnit;
    this.middleValueRightUnit = middleValueRightUnit;
    this.progressBar = progressBar;
    this.progressBarContainer = progressBarContainer;
    this.progressBarLabel = progressBarLabel;
    this.progressPercentage = progressPercentage;
    this.topLeftLabel = topLeftLabel;
    this.topRightLabel = topRightLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind cast, the view a caller adds to a hierarchy.
    return rootView;
  }

  @NonNull
  public static ViewHolderSummaryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderSummaryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. The view is added afterwards only if
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_summary_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches the children of this new root.
    return bind(root);
  }

  @NonNull
  public static ViewHolderSummaryViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out with id still set to the missing view's id. The return at the
    // end of the block runs only when every lookup found its view.
    missingId: {
      // The lookup order sets which id is reported when several are missing. With both check_icon
      // and progress_bar absent, only check_icon is named.
      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.left_label;
      TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.left_value;
      TextView leftValue = ViewBindings.findChildViewById(rootView, id);
      if (leftValue == null) {
        break missingId;
      }

      id = R.id.left_value_container;
      ConstraintLayout leftValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftValueContainer == null) {
        break missingId;
      }

      id = R.id.left_value_left_unit;
      TextView leftValueLeftUnit = ViewBindings.findChildViewById(rootView, id);
      if (leftValueLeftUnit == null) {
        break missingId;
      }

      id = R.id.left_value_right_unit;
      TextView leftValueRightUnit = ViewBindings.findChildViewById(rootView, id);
      if (leftValueRightUnit == null) {
        break missingId;
      }

      id = R.id.middle_label;
      TextView middleLabel = ViewBindings.findChildViewById(rootView, id);
      if (middleLabel == null) {
        break missingId;
      }

      id = R.id.middle_value;
      TextView middleValue = ViewBindings.findChildViewById(rootView, id);
      if (middleValue == null) {
        break missingId;
      }

      id = R.id.middle_value_container;
      ConstraintLayout middleValueContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleValueContainer == null) {
        break missingId;
      }

      id = R.id.middle_value_left_unit;
      TextView middleValueLeftUnit = ViewBindings.findChildViewById(rootView, id);
      if (middleValueLeftUnit == null) {
        break missingId;
      }

      id = R.id.middle_value_right_unit;
      TextView middleValueRightUnit = ViewBindings.findChildViewById(rootView, id);
      if (middleValueRightUnit == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, so a child that has this id but is not a
      // ProgressBar fails with ClassCastException at this assignment, not through the missing-id
      // path.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      ConstraintLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar_label;
      TextView progressBarLabel = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLabel == null) {
        break missingId;
      }

      id = R.id.progress_percentage;
      TextView progressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = R.id.top_left_label;
      TextView topLeftLabel = ViewBindings.findChildViewById(rootView, id);
      if (topLeftLabel == null) {
        break missingId;
      }

      id = R.id.top_right_label;
      TextView topRightLabel = ViewBindings.findChildViewById(rootView, id);
      if (topRightLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even after every
      // child was found.
      return new ViewHolderSummaryViewBinding((LinearLayout) rootView, checkIcon, container,
          divider, leftLabel, leftValue, leftValueContainer, leftValueLeftUnit, leftValueRightUnit,
          middleLabel, middleValue, middleValueContainer, middleValueLeftUnit, middleValueRightUnit,
          progressBar, progressBarContainer, progressBarLabel, progressPercentage, topLeftLabel,
          topRightLabel);
    }
    // Only reached after a break, so id is always a real R.id value and gives a name such as
    // "com.galsatix:id/progress_bar".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers of inflate and bind get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
