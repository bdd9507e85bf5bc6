/*
 * Holds typed references to the views of the fragment_work_status layout, so callers reach them
 * without repeated lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up each of fourteen child ids under that root in a fixed order and builds the
 * instance only when every one is found. The first id that cannot be found stops the lookups and
 * is named in a NullPointerException message. The root must be a ConstraintLayout, because bind
 * casts it once the lookups succeed.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentWorkStatusBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and set once in the constructor, so a binding keeps referring to
   * the views found when it was built.
   */
  @NonNull
  public final AppCompatCheckBox checkbox1099;

  @NonNull
  public final AppCompatCheckBox checkboxW2;

  @NonNull
  public final ConstraintLayout container1099;

  @NonNull
  public final ConstraintLayout containerW2;

  @NonNull
  public final ImageView doordash;

  @NonNull
  public final TextView employeeDescription;

  @NonNull
  public final TextView employeeTitle;

  @NonNull
  public final ImageView imageEmployee;

  @NonNull
  public final ImageView imageSelfEmployed;

  @NonNull
  public final ImageView instacart;

  @NonNull
  public final ImageView lyft;

  @NonNull
  public final TextView selfEmployedDescription;

  @NonNull
  public final TextView selfEmployedTitle;

  @NonNull
  public final ImageView uber;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null before calling it.
   */
  private FragmentWorkStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkbox1099, @NonNull AppCompatCheckBox checkboxW2,
      @NonNull ConstraintLayout container1099, @NonNull ConstraintLayout containerW2,
      @NonNull ImageView doordash, @NonNull TextView employeeDescription,
      @NonNull TextView employeeTitle, @NonNull ImageView imageEmployee,
      @NonNull ImageView imageSelfEmployed, @NonNull ImageView instacart, @NonNull ImageView lyft,
      @NonNull TextView selfEmployedDescription, @NonNull TextView selfEmployedTitle,
      @NonNull ImageView uber) {
    this.rootView = rootView;
    this.checkbox1099 = checkbox1099;
    this.checkboxW2 = checkboxW2;
    this.container1099 = container1099;
    this.containerW2 = containerW2;
    this.doordash = doordash;
    this.employeeDescription = employeeDescription;
    this.employeeTitle = employeeTitle;
    this.imageEmployee = imageEmployee;
    this.imageSelfEmployed = imageSelfEmployed;
    this.instacart = instacart;
    this.lyft = lyft;
    this.selfEmployedDescription = selfEmployedDescription;
    this.selfEmployedTitle = selfEmployedTitle;
    this.uber = uber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is not attached;
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentWorkStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and the view is added afterwards only when
   * attachToParent is true; a non-null parent still supplies layout params for the root. Passing
   * true with a null parent fails at parent.addView.
   */
  @NonNull
  public static FragmentWorkStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_work_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view that holds this layout's children, not only one produced by inflate.
   */
  @NonNull
  public static FragmentWorkStatusBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that was
    // missing. Because the lookups run in field order, when checkbox_1099 and uber are both absent
    // only checkbox_1099 is reported.
    missingId: {
      id = R.id.checkbox_1099;
      // The result type is inferred from the variable, so a view with this id that is not an
      // AppCompatCheckBox throws ClassCastException here rather than reaching the null check.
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
      ConstraintLayout container1099 = ViewBindings.findChildViewById(rootView, id);
      if (container1099 == null) {
        break missingId;
      }

      id = R.id.container_w2;
      ConstraintLayout containerW2 = ViewBindings.findChildViewById(rootView, id);
      if (containerW2 == null) {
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

      id = R.id.uber;
      ImageView uber = ViewBindings.findChildViewById(rootView, id);
      if (uber == null) {
        break missingId;
      }

      // The root cast happens only after all fourteen lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view exception.
      return new FragmentWorkStatusBinding((ConstraintLayout) rootView, checkbox1099, checkboxW2,
          container1099, containerW2, doordash, employeeDescription, employeeTitle, imageEmployee,
          imageSelfEmployed, instacart, lyft, selfEmployedDescription, selfEmployedTitle, uber);
    }
    // getResourceName returns the full package:type/entry form, so a missing checkbox_w2 is
    // reported with a name ending in id/checkbox_w2.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing in bind catches this, so it reaches the caller of bind or inflate, and no partly
    // filled binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
