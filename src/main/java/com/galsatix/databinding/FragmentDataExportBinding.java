/*
 * Gives typed access to the seven required child views of the fragment_data_export layout under a
 * ConstraintLayout root. Both inflate methods hand the new tree to bind, which checks the ids in
 * the declared order and throws a NullPointerException naming the first absent one. Otherwise bind
 * returns an instance built by the private constructor, with all seven references non-null.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentDataExportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addRecipient;

  @NonNull
  public final Button buttonExport;

  /**
   * dateRangeContainer is a TextInputLayout and fromCard a TextInputEditText, but they are bound
   * independently, and nothing here links the field to its container.
   */
  @NonNull
  public final TextInputLayout dateRangeContainer;

  /**
   * emailCard and fromCard share the type TextInputEditText and differ only by id, so swapping
   * their ids in the layout would still compile and bind without error.
   */
  @NonNull
  public final TextInputEditText emailCard;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final TextInputEditText fromCard;

  @NonNull
  public final LinearLayout premiumContainer;

  private FragmentDataExportBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addRecipient, @NonNull Button buttonExport,
      @NonNull TextInputLayout dateRangeContainer, @NonNull TextInputEditText emailCard,
      @NonNull LinearLayout emailContainer, @NonNull TextInputEditText fromCard,
      @NonNull LinearLayout premiumContainer) {
    this.rootView = rootView;
    this.addRecipient = addRecipient;
    this.buttonExport = buttonExport;
    this.dateRangeContainer = dateRangeContainer;
    this.emailCard = emailCard;
    this.emailContainer = emailContainer;
    this.fromCard = fromCard;
    this.premiumContainer = premiumContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDataExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDataExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the explicit addView below is the only attach;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_data_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDataExportBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the error.
    int id;
    // Labeled block: a null lookup breaks to the error path after it, and only a complete pass
    // reaches the return inside it.
    missingId: {
      id = R.id.add_recipient;
      TextView addRecipient = ViewBindings.findChildViewById(rootView, id);
      if (addRecipient == null) {
        break missingId;
      }

      id = R.id.button_export;
      Button buttonExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.date_range_container;
      TextInputLayout dateRangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeContainer == null) {
        break missingId;
      }

      id = R.id.email_card;
      TextInputEditText emailCard = ViewBindings.findChildViewById(rootView, id);
      if (emailCard == null) {
        break missingId;
      }

      id = R.id.email_container;
      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.from_card;
      TextInputEditText fromCard = ViewBindings.findChildViewById(rootView, id);
      if (fromCard == null) {
        break missingId;
      }

      id = R.id.premium_container;
      LinearLayout premiumContainer = ViewBindings.findChildViewById(rootView, id);
      if (premiumContainer == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with a ClassCastException if rootView is some other
      // view type.
      return new FragmentDataExportBinding((ConstraintLayout) rootView, addRecipient, buttonExport,
          dateRangeContainer, emailCard, emailContainer, fromCard, premiumContainer);
    }
    // For example, if premium_container alone is missing, every earlier lookup succeeds, id ends
    // as R.id.premium_container, and getResourceName turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
