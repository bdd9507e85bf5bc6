/*
 * Holds typed references to the views of the fragment_tax_checklist layout, whose root is a
 * ScrollView. Either inflate overload builds the view tree and hands it to bind. bind looks up
 * each of the 26 child views by id in a fixed order and passes them all to the private
 * constructor, so a binding exists only when every view was found. The first id that cannot be
 * found stops the lookups and is reported by resource name in a NullPointerException. Callers then
 * reach the views through the public final fields, and getRoot gives the whole tree.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Final and built only through the static factories, because the constructor is private.
 */
public final class FragmentTaxChecklistBinding implements ViewBinding {
  /**
   * The top view of the inflated layout. It is kept private and exposed only through getRoot, and
   * it is typed as ScrollView because bind casts the root to that class.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * checklistIcon1 through checklistIcon4 are separate from taxChecklistIcon1 further down; each
   * field is bound to its own id.
   */
  @NonNull
  public final ImageView checklistIcon1;

  @NonNull
  public final ImageView checklistIcon2;

  @NonNull
  public final ImageView checklistIcon3;

  @NonNull
  public final ImageView checklistIcon4;

  /**
   * The connectors are typed as plain View, so only View methods such as visibility and layout
   * params are available without a cast, and a view of any class with these ids will bind.
   */
  @NonNull
  public final View connector1;

  @NonNull
  public final View connector2;

  @NonNull
  public final View connector3;

  @NonNull
  public final TextView description;

  /**
   * The buttons are typed as TextView, so the layout may use TextView or any subclass of it, such
   * as Button, for these ids.
   */
  @NonNull
  public final TextView taxChecklistCardButton1;

  @NonNull
  public final TextView taxChecklistCardButton2;

  @NonNull
  public final TextView taxChecklistCardButton3;

  @NonNull
  public final TextView taxChecklistCardButton4;

  @NonNull
  public final TextView taxChecklistCardDescription1;

  @NonNull
  public final TextView taxChecklistCardDescription2;

  @NonNull
  public final TextView taxChecklistCardDescription3;

  @NonNull
  public final TextView taxChecklistCardDescription4;

  /**
   * Card titles start at 2. No taxChecklistCardTitle1 field is declared, and taxChecklistTitle1
   * below is a separate field with its own id.
   */
  @NonNull
  public final TextView taxChecklistCardTitle2;

  @NonNull
  public final TextView taxChecklistCardTitle3;

  @NonNull
  public final TextView taxChecklistCardTitle4;

  /**
   * The deduction, miles and their description fields exist only with suffix 1; no 2 to 4
   * counterparts are declared.
   */
  @NonNull
  public final TextView taxChecklistDeduction1;

  @NonNull
  public final TextView taxChecklistDeductionDescription1;

  @NonNull
  public final ImageView taxChecklistIcon1;

  @NonNull
  public final TextView taxChecklistMiles1;

  @NonNull
  public final TextView taxChecklistMilesDescription1;

  @NonNull
  public final TextView taxChecklistTitle1;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind, which passes only views it actually found. The
   * constructor does no checking of its own and only stores the references.
   */
  private FragmentTaxChecklistBinding(@NonNull ScrollView rootView,
      @NonNull ImageView checklistIcon1, @NonNull ImageView checklistIcon2,
      @NonNull ImageView checklistIcon3, @NonNull ImageView checklistIcon4,
      @NonNull View connector1, @NonNull View connector2, @NonNull View connector3,
      @NonNull TextView description, @NonNull TextView taxChecklistCardButton1,
      @NonNull TextView taxChecklistCardButton2, @NonNull TextView taxChecklistCardButton3,
      @NonNull TextView taxChecklistCardButton4, @NonNull TextView taxChecklistCardDescription1,
      @NonNull TextView taxChecklistCardDescription2, @NonNull TextView taxChecklistCardDescription3,
      @NonNull TextView taxChecklistCardDescription4, @NonNull TextView taxChecklistCardTitle2,
      @NonNull TextView taxChecklistCardTitle3, @NonNull TextView taxChecklistCardTitle4,
      @NonNull TextView taxChecklistDeduction1, @NonNull TextView taxChecklistDeductionDescription1,
      @NonNull ImageView taxChecklistIcon1, @NonNull TextView taxChecklistMiles1,
      @NonNull TextView taxChecklistMilesDescription1, @NonNull TextView taxChecklistTitle1,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checklistIcon1 = checklistIcon1;
    this.checklistIcon2 = checklistIcon2;
    this.checklistIcon3 = checklistIcon3;
    this.checklistIcon4 = checklistIcon4;
    this.connector1 = connector1;
    this.connector2 = connector2;
    this.connector3 = connector3;
    this.description = description;
    this.taxChecklistCardButton1 = taxChecklistCardButton1;
    this.taxChecklistCardButton2 = taxChecklistCardButton2;
    this.taxChecklistCardButton3 = taxChecklistCardButton3;
    this.taxChecklistCardButton4 = taxChecklistCardButton4;
    this.taxChecklistCardDescription1 = taxChecklistCardDescription1;
    this.taxChecklistCardDescription2 = taxChecklistCardDescription2;
    this.taxChecklistCardDescription3 = taxChecklistCardDescription3;
    this.taxChecklistCardDescription4 = taxChecklistCardDescription4;
    this.taxChecklistCardTitle2 = taxChecklistCardTitle2;
    this.taxChecklistCardTitle3 = taxChecklistCardTitle3;
    this.taxChecklistCardTitle4 = taxChecklistCardTitle4;
    this.taxChecklistDeduction1 = taxChecklistDeduction1;
    this.taxChecklistDeductionDescription1 = taxChecklistDeductionDescription1;
    this.taxChecklistIcon1 = taxChecklistIcon1;
    this.taxChecklistMiles1 = taxChecklistMiles1;
    this.taxChecklistMilesDescription1 = taxChecklistMilesDescription1;
    this.taxChecklistTitle1 = taxChecklistTitle1;
    this.title = title;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ScrollView, so callers get the concrete
   * root type without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaxChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The root therefore gets no layout
    // params from a container, the addView branch below is skipped, and the caller must add the
    // view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTaxChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent, which bind needs. A non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_tax_checklist, parent, false);
    // parent must be non-null when attachToParent is true. Otherwise addView throws a
    // NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach. If a view is missing, the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * rootView must be the layout's root ScrollView. A root of any other class throws
   * ClassCastException at the constructor call, but only after all lookups succeed.
   */
  @NonNull
  public static FragmentTaxChecklistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: each break skips past the constructor call to the error path, with id still
    // holding the id just looked up. Example: if checklist_icon_3 is absent, lookups stop there
    // and the exception names that id, and later views such as connector1 are never searched.
    missingId: {
      id = R.id.checklist_icon_1;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id but an unrelated class throws ClassCastException here instead of taking
      // the missing-view path.
      ImageView checklistIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (checklistIcon1 == null) {
        break missingId;
      }

      id = R.id.checklist_icon_2;
      ImageView checklistIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (checklistIcon2 == null) {
        break missingId;
      }

      id = R.id.checklist_icon_3;
      ImageView checklistIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (checklistIcon3 == null) {
        break missingId;
      }

      id = R.id.checklist_icon_4;
      ImageView checklistIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (checklistIcon4 == null) {
        break missingId;
      }

      id = R.id.connector1;
      View connector1 = ViewBindings.findChildViewById(rootView, id);
      if (connector1 == null) {
        break missingId;
      }

      id = R.id.connector2;
      View connector2 = ViewBindings.findChildViewById(rootView, id);
      if (connector2 == null) {
        break missingId;
      }

      id = R.id.connector3;
      View connector3 = ViewBindings.findChildViewById(rootView, id);
      if (connector3 == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_button_1;
      TextView taxChecklistCardButton1 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardButton1 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_button_2;
      TextView taxChecklistCardButton2 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardButton2 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_button_3;
      TextView taxChecklistCardButton3 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardButton3 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_button_4;
      TextView taxChecklistCardButton4 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardButton4 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_description_1;
      TextView taxChecklistCardDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardDescription1 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_description_2;
      TextView taxChecklistCardDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardDescription2 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_description_3;
      TextView taxChecklistCardDescription3 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardDescription3 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_description_4;
      TextView taxChecklistCardDescription4 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardDescription4 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_title_2;
      TextView taxChecklistCardTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardTitle2 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_title_3;
      TextView taxChecklistCardTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardTitle3 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_card_title_4;
      TextView taxChecklistCardTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistCardTitle4 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_deduction_1;
      TextView taxChecklistDeduction1 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistDeduction1 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_deduction_description_1;
      TextView taxChecklistDeductionDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistDeductionDescription1 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_icon_1;
      ImageView taxChecklistIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistIcon1 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_miles_1;
      TextView taxChecklistMiles1 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistMiles1 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_miles_description_1;
      TextView taxChecklistMilesDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistMilesDescription1 == null) {
        break missingId;
      }

      id = R.id.tax_checklist_title_1;
      TextView taxChecklistTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (taxChecklistTitle1 == null) {
        break missingId;
      }

      // title is the last lookup, so a failure here means the 25 views before it were all found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned non-null. The argument order must match the
      // constructor's parameter list exactly: many arguments share a type, so a swapped pair would
      // still compile and silently bind the wrong views.
      return new FragmentTaxChecklistBinding((ScrollView) rootView, checklistIcon1, checklistIcon2,
          checklistIcon3, checklistIcon4, connector1, connector2, connector3, description,
          taxChecklistCardButton1, taxChecklistCardButton2, taxChecklistCardButton3,
          taxChecklistCardButton4, taxChecklistCardDescription1, taxChecklistCardDescription2,
          taxChecklistCardDescription3, taxChecklistCardDescription4, taxChecklistCardTitle2,
          taxChecklistCardTitle3, taxChecklistCardTitle4, taxChecklistDeduction1,
          taxChecklistDeductionDescription1, taxChecklistIcon1, taxChecklistMiles1,
          taxChecklistMilesDescription1, taxChecklistTitle1, title);
    }
    // getResourceName turns the id into its full package:type/entry name for the message. It
    // throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding here, so no partly filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
