/*
 * Binds the reminder_item layout: a ConstraintLayout row with title and description text, an icon
 * inside a FrameLayout container next to an icon text, an action icon and a divider. bind checks
 * seven children in a fixed order and reports only the first one missing. The row container is
 * taken from the root instead of being looked up, so reminderItem and getRoot() return the same
 * object.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ReminderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView reminderActionIcon;

  @NonNull
  public final TextView reminderDescription;

  @NonNull
  public final ImageView reminderIcon;

  @NonNull
  public final FrameLayout reminderIconContainer;

  @NonNull
  public final TextView reminderIconText;

  /**
   * Same object as rootView, so changes made through reminderItem apply to the whole row.
   */
  @NonNull
  public final ConstraintLayout reminderItem;

  @NonNull
  public final TextView reminderTitle;

  private ReminderItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView reminderActionIcon, @NonNull TextView reminderDescription,
      @NonNull ImageView reminderIcon, @NonNull FrameLayout reminderIconContainer,
      @NonNull TextView reminderIconText, @NonNull ConstraintLayout reminderItem,
      @NonNull TextView reminderTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.reminderActionIcon = reminderActionIcon;
    this.reminderDescription = reminderDescription;
    this.reminderIcon = reminderIcon;
    this.reminderIconContainer = reminderIconContainer;
    this.reminderIconText = reminderIconText;
    this.reminderItem = reminderItem;
    this.reminderTitle = reminderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReminderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes produce no LayoutParams; use the
    // three-argument overload when the row goes into a list or other container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReminderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the row itself; with true it would return parent, and bind
    // could not use it.
    View root = inflater.inflate(R.layout.reminder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReminderItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.reminder_action_icon;
      ImageView reminderActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (reminderActionIcon == null) {
        break missingId;
      }

      id = R.id.reminder_description;
      TextView reminderDescription = ViewBindings.findChildViewById(rootView, id);
      if (reminderDescription == null) {
        break missingId;
      }

      id = R.id.reminder_icon;
      ImageView reminderIcon = ViewBindings.findChildViewById(rootView, id);
      if (reminderIcon == null) {
        break missingId;
      }

      id = R.id.reminder_icon_container;
      FrameLayout reminderIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (reminderIconContainer == null) {
        break missingId;
      }

      id = R.id.reminder_icon_text;
      TextView reminderIconText = ViewBindings.findChildViewById(rootView, id);
      if (reminderIconText == null) {
        break missingId;
      }

      // The root is the row container, so no lookup is needed and this step cannot report a
      // missing view. It leaves id unchanged, and the next lookup sets it again, so a later
      // failure still reports the right ID.
      ConstraintLayout reminderItem = (ConstraintLayout) rootView;

      id = R.id.reminder_title;
      TextView reminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (reminderTitle == null) {
        break missingId;
      }

      return new ReminderItemBinding((ConstraintLayout) rootView, divider, reminderActionIcon,
          reminderDescription, reminderIcon, reminderIconContainer, reminderIconText, reminderItem,
          reminderTitle);
    }
    // Example: if every view except reminder_title is found, id was last set to
    // R.id.reminder_title, and the message ends with that resource's full name in
    // package:id/reminder_title form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
