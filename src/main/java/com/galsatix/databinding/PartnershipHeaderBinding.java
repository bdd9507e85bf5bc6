/*
 * Binds the partnership_header layout: two logo images, a third image and a description text, with
 * a ConstraintLayout as root. The inflate overloads build the view tree and pass it to bind. bind
 * finds the four children by id in a fixed order and throws NullPointerException naming the first
 * one that is absent. Only after all four are found does it build the immutable binding.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class PartnershipHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstLogoImage;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView secondLogoImage;

  @NonNull
  public final TextView txtDescription;

  private PartnershipHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstLogoImage, @NonNull ImageView imageView5,
      @NonNull ImageView secondLogoImage, @NonNull TextView txtDescription) {
    this.rootView = rootView;
    this.firstLogoImage = firstLogoImage;
    this.imageView5 = imageView5;
    this.secondLogoImage = secondLogoImage;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnershipHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartnershipHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; when attachToParent is set, the
    // root is attached by the addView call below.
    View root = inflater.inflate(R.layout.partnership_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartnershipHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so breaking out of this block reports exactly the
    // view that was missing.
    missingId: {
      id = R.id.first_logo_image;
      ImageView firstLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (firstLogoImage == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.second_logo_image;
      ImageView secondLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (secondLogoImage == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      // The four views are passed in declaration order; the root cast fails with
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new PartnershipHeaderBinding((ConstraintLayout) rootView, firstLogoImage, imageView5,
          secondLogoImage, txtDescription);
    }
    // Turns the failing numeric id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
