/*
 * Holds typed references to the ten required child views of the dialog_commute layout under a
 * ConstraintLayout root, three of them DistanceExplainView instances. Inflation runs through the
 * inflate overloads into bind, which looks up each id in a fixed order and builds the object only
 * once every view is found. The fields are final and set once in the private constructor, so an
 * instance never has a null child, and a layout missing any listed id fails with a
 * NullPointerException instead.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.DistanceExplainView;

public final class DialogCommuteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final DistanceExplainView commute;

  @NonNull
  public final ImageView equationIcon;

  @NonNull
  public final DistanceExplainView grossMileage;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat;

  @NonNull
  public final DistanceExplainView netMileage;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtExplain;

  @NonNull
  public final TextView txtLink;

  private DialogCommuteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeImage,
      @NonNull DistanceExplainView commute, @NonNull ImageView equationIcon,
      @NonNull DistanceExplainView grossMileage, @NonNull LinearLayoutCompat linearLayoutCompat,
      @NonNull DistanceExplainView netMileage, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull TextView txtExplain, @NonNull TextView txtLink) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.commute = commute;
    this.equationIcon = equationIcon;
    this.grossMileage = grossMileage;
    this.linearLayoutCompat = linearLayoutCompat;
    this.netMileage = netMileage;
    this.subtitle = subtitle;
    this.title = title;
    this.txtExplain = txtExplain;
    this.txtLink = txtLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommuteBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view comes back unattached and without layout params
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_commute, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so if bind then throws, parent already holds the
      // view.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommuteBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first failure. id always holds the id that
      // failed, so only that one is reported even when several views are missing.
      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.commute;
      DistanceExplainView commute = ViewBindings.findChildViewById(rootView, id);
      if (commute == null) {
        break missingId;
      }

      id = R.id.equationIcon;
      ImageView equationIcon = ViewBindings.findChildViewById(rootView, id);
      if (equationIcon == null) {
        break missingId;
      }

      // Ids in this layout mix spellings: gross_mileage and net_mileage map to the fields
      // grossMileage and netMileage, while closeImage keeps its name unchanged.
      id = R.id.gross_mileage;
      DistanceExplainView grossMileage = ViewBindings.findChildViewById(rootView, id);
      if (grossMileage == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.net_mileage;
      DistanceExplainView netMileage = ViewBindings.findChildViewById(rootView, id);
      if (netMileage == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtExplain;
      TextView txtExplain = ViewBindings.findChildViewById(rootView, id);
      if (txtExplain == null) {
        break missingId;
      }

      id = R.id.txtLink;
      TextView txtLink = ViewBindings.findChildViewById(rootView, id);
      if (txtLink == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new DialogCommuteBinding((ConstraintLayout) rootView, closeImage, commute, equationIcon,
          grossMileage, linearLayoutCompat, netMileage, subtitle, title, txtExplain, txtLink);
    }
    // Example: if only txtLink is missing, nine lookups pass and id still holds R.id.txtLink. The
    // message then ends with that id's full resource name, in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
