/*
 * Binds the persona-selection layout, exposing eighteen required children: two checkboxes, two
 * ConstraintLayout containers, seven TextViews, six ImageViews and one button. Callers obtain it
 * through inflate, which inflates the layout and passes the root to bind, or through bind on an
 * existing view. bind resolves every child by id in a fixed order and builds the instance only
 * when all eighteen are present. On the first absent id it throws with that id's resource name.
 * The root is cast to ConstraintLayout, and all references stay fixed for the instance's life.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentPersonaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkbox1099;

  @NonNull
  public final AppCompatCheckBox checkboxW2;

  @NonNull
  public final ConstraintLayout container1099;

  @NonNull
  public final ConstraintLayout containerW2;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView doordash;

  @NonNull
  public final TextView employeeDescription;

  @NonNull
  public final TextView employeeTitle;

  @NonNull
  public final TextView helpLink;

  @NonNull
  public final ImageView imageEmployee;

  @NonNull
  public final ImageView imageSelfEmployed;

  @NonNull
  public final ImageView instacart;

  @NonNull
  public final ImageView lyft;

  @NonNull
  public final Button next;

  @NonNull
  public final TextView selfEmployedDescription;

  @NonNull
  public final TextView selfEmployedTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView uber;

  /**
   * Eighteen arguments, many sharing a type: seven are TextView and six ImageView, so misplacing
   * two of the same type would compile and silently bind the wrong views. bind passes them in the
   * same order the fields are declared.
   */
  private FragmentPersonaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkbox1099, @NonNull AppCompatCheckBox checkboxW2,
      @NonNull ConstraintLayout container1099, @NonNull ConstraintLayout containerW2,
      @NonNull TextView description, @NonNull ImageView doordash,
      @NonNull TextView employeeDescription, @NonNull TextView employeeTitle,
      @NonNull TextView helpLink, @NonNull ImageView imageEmployee,
      @NonNull ImageView imageSelfEmployed, @NonNull ImageView instacart, @NonNull ImageView lyft,
      @NonNull Button next, @NonNull TextView selfEmployedDescription,
      @NonNull TextView selfEmployedTitle, @NonNull TextView title, @NonNull ImageView uber) {
    // Plain assignments with no checks; non-nullness is ensured by bind before it calls this
    // constructor.
    this.rootView = rootView;
    this.checkbox1099 = checkbox1099;
    this.checkboxW2 = checkboxW2;
    this.container1099 = container1099;
    this.containerW2 = containerW2;
    this.description = description;
    this.doordash = doordash;
    this.employeeDescription = employeeDescription;
    this.employeeTitle = employeeTitle;
    this.helpLink = helpLink;
    this.imageEmployee = imageEmployee;
    this.imageSelfEmployed = imageSelfEmployed;
    this.instacart = instacart;
    this.lyft = lyft;
    this.next = next;
    this.selfEmployedDescription = selfEmployedDescription;
    this.selfEmployedTitle = selfEmployedTitle;
    this.title = title;
    this.uber = uber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent while
    // returning the layout's own root to bind.
    View root = inflater.inflate(R.layout.fragment_persona, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    // The eighteen lookups run in the order below; control leaves the block early only by break,
    // with id left at the view that was not found. If, say, checkbox_1099 and uber were both
    // absent, only checkbox_1099 is reported, because the first break ends the search.
    missingId: {
      id = R.id.checkbox_1099;
      // findChildViewById searches only the children of rootView and their subtrees; if rootView
      // is not a ViewGroup this returns null and the first id is reported.
      AppCompatCheckBox checkbox1099 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox1099 == null) {
        break missingId;
      }

      id = R.id.checkbox_w2;
      AppCompatCheckBox checkboxW2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxW2 == null) {
        break missingId;
      }

      id = R.id.container_1099;
      // The container lookups use the same search as the other views, so any nested
      // ConstraintLayout with this id anywhere below the root satisfies it.
      ConstraintLayout container1099 = ViewBindings.findChildViewById(rootView, id);
      if (container1099 == null) {
        break missingId;
      }

      id = R.id.container_w2;
      ConstraintLayout containerW2 = ViewBindings.findChildViewById(rootView, id);
      if (containerW2 == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.doordash;
      ImageView doordash = ViewBindings.findChildViewById(rootView, id);
      if (doordash == null) {
        break missingId;
      }

      id = R.id.employee_description;
      TextView employeeDescription = ViewBindings.findChildViewById(rootView, id);
      if (employeeDescription == null) {
        break missingId;
      }

      id = R.id.employee_title;
      TextView employeeTitle = ViewBindings.findChildViewById(rootView, id);
      if (employeeTitle == null) {
        break missingId;
      }

      id = R.id.help_link;
      TextView helpLink = ViewBindings.findChildViewById(rootView, id);
      if (helpLink == null) {
        break missingId;
      }

      id = R.id.image_employee;
      ImageView imageEmployee = ViewBindings.findChildViewById(rootView, id);
      if (imageEmployee == null) {
        break missingId;
      }

      id = R.id.image_self_employed;
      ImageView imageSelfEmployed = ViewBindings.findChildViewById(rootView, id);
      if (imageSelfEmployed == null) {
        break missingId;
      }

      id = R.id.instacart;
      ImageView instacart = ViewBindings.findChildViewById(rootView, id);
      if (instacart == null) {
        break missingId;
      }

      id = R.id.lyft;
      ImageView lyft = ViewBindings.findChildViewById(rootView, id);
      if (lyft == null) {
        break missingId;
      }

      id = R.id.next;
      // The Button type requires the view with this id to be a Button or a subclass of it.
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.self_employed_description;
      TextView selfEmployedDescription = ViewBindings.findChildViewById(rootView, id);
      if (selfEmployedDescription == null) {
        break missingId;
      }

      id = R.id.self_employed_title;
      TextView selfEmployedTitle = ViewBindings.findChildViewById(rootView, id);
      if (selfEmployedTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.uber;
      ImageView uber = ViewBindings.findChildViewById(rootView, id);
      if (uber == null) {
        break missingId;
      }

      // Reached only after all eighteen children are found; the cast then throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new FragmentPersonaBinding((ConstraintLayout) rootView, checkbox1099, checkboxW2,
          container1099, containerW2, description, doordash, employeeDescription, employeeTitle,
          helpLink, imageEmployee, imageSelfEmployed, instacart, lyft, next, selfEmployedDescription,
          selfEmployedTitle, title, uber);
    }
    // Resolves the last assigned id to its package:type/entry name so the message names the layout
    // id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
