/*
 * Holds typed references to the views of the fragment_your_team layout, whose root is a
 * ScrollView. Both inflate overloads inflate that layout and pass the root to bind. bind looks up
 * twelve child ids in a fixed order and constructs the binding only when all are present.
 * Otherwise the first missing id is turned into its resource name and thrown in a
 * NullPointerException.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.EvSingleLine;

public final class FragmentYourTeamBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as ScrollView; bind casts to that type only after every child has
   * been found.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Ten of the twelve child fields are EvSingleLine; only description and title are TextView.
   */
  @NonNull
  public final EvSingleLine companyName;

  @NonNull
  public final TextView description;

  @NonNull
  public final EvSingleLine email;

  @NonNull
  public final EvSingleLine employeeId;

  @NonNull
  public final EvSingleLine firstName;

  @NonNull
  public final EvSingleLine fixedRate;

  @NonNull
  public final EvSingleLine lastName;

  @NonNull
  public final EvSingleLine managerEmail;

  @NonNull
  public final EvSingleLine programName;

  @NonNull
  public final EvSingleLine teamName;

  @NonNull
  public final TextView title;

  @NonNull
  public final EvSingleLine variableRate;

  /**
   * Private, so every instance comes from bind with all thirteen arguments already checked as
   * non-null.
   */
  private FragmentYourTeamBinding(@NonNull ScrollView rootView, @NonNull EvSingleLine companyName,
      @NonNull TextView description, @NonNull EvSingleLine email, @NonNull EvSingleLine employeeId,
      @NonNull EvSingleLine firstName, @NonNull EvSingleLine fixedRate,
      @NonNull EvSingleLine lastName, @NonNull EvSingleLine managerEmail,
      @NonNull EvSingleLine programName, @NonNull EvSingleLine teamName, @NonNull TextView title,
      @NonNull EvSingleLine variableRate) {
    this.rootView = rootView;
    this.companyName = companyName;
    this.description = description;
    this.email = email;
    this.employeeId = employeeId;
    this.firstName = firstName;
    this.fixedRate = fixedRate;
    this.lastName = lastName;
    this.managerEmail = managerEmail;
    this.programName = programName;
    this.teamName = teamName;
    this.title = title;
    this.variableRate = variableRate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYourTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself; it is added to parent only when attachToParent is
   * true, and parent must then be non-null or addView throws. A non-null parent still provides
   * layout params either way.
   */
  @NonNull
  public static FragmentYourTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_your_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYourTeamBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is updated before each lookup, so a break leaves it holding the first id not found in
    // order companyName, description, email and onward to variableRate.
    missingId: {
      id = R.id.companyName;
      // The generic return type is cast to EvSingleLine on assignment, so a view of another class
      // under this id throws ClassCastException instead of taking the missing-view path.
      EvSingleLine companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.email;
      EvSingleLine email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.employeeId;
      EvSingleLine employeeId = ViewBindings.findChildViewById(rootView, id);
      if (employeeId == null) {
        break missingId;
      }

      id = R.id.firstName;
      EvSingleLine firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.fixedRate;
      EvSingleLine fixedRate = ViewBindings.findChildViewById(rootView, id);
      if (fixedRate == null) {
        break missingId;
      }

      id = R.id.lastName;
      EvSingleLine lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.managerEmail;
      EvSingleLine managerEmail = ViewBindings.findChildViewById(rootView, id);
      if (managerEmail == null) {
        break missingId;
      }

      id = R.id.programName;
      EvSingleLine programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.teamName;
      EvSingleLine teamName = ViewBindings.findChildViewById(rootView, id);
      if (teamName == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.variableRate;
      EvSingleLine variableRate = ViewBindings.findChildViewById(rootView, id);
      if (variableRate == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after all the lookups have
      // succeeded.
      return new FragmentYourTeamBinding((ScrollView) rootView, companyName, description, email,
          employeeId, firstName, fixedRate, lastName, managerEmail, programName, teamName, title,
          variableRate);
    }
    // The resource name is in package:type/entry form, so a missing teamName appears as a name
    // ending in id/teamName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
