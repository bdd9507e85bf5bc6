/*
 * Binds the premium_feature_item layout, a ConstraintLayout root with one image and one feature
 * text view. inflate creates the tree and passes it to bind. bind looks up imageView3 and then
 * txtFeature, and throws for the first one missing, so both fields are always set.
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

public final class PremiumFeatureItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView txtFeature;

  /**
   * Private; only bind calls this, after both children have been checked for null.
   */
  private PremiumFeatureItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView3, @NonNull TextView txtFeature) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.txtFeature = txtFeature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumFeatureItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumFeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns this layout's root; the optional
    // addView below then attaches it, and that step needs a non-null parent.
    View root = inflater.inflate(R.layout.premium_feature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumFeatureItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order matters for error reporting: if both views are absent, the message names
    // imageView3, because the block exits at the first failed lookup.
    missingId: {
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.txt_feature;
      TextView txtFeature = ViewBindings.findChildViewById(rootView, id);
      if (txtFeature == null) {
        break missingId;
      }

      // The root is cast last; a root of any other type throws ClassCastException here.
      return new PremiumFeatureItemBinding((ConstraintLayout) rootView, imageView3, txtFeature);
    }
    // Converts the stored ID into a readable resource name such as one ending in "id/txt_feature".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
