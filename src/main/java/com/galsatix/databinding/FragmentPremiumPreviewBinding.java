package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

/**
 * Holds the views of fragment_premium_preview, the screen shown before the paywall. Each field is
 * set once in bind and is non-null after that.
 */
public final class FragmentPremiumPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ImageView previewCobrandLogo;

  @NonNull
  public final TextView previewDescription;

  @NonNull
  public final TextView previewTitle;

  private FragmentPremiumPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull ImageView previewCobrandLogo, @NonNull TextView previewDescription,
      @NonNull TextView previewTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.previewCobrandLogo = previewCobrandLogo;
    this.previewDescription = previewDescription;
    this.previewTitle = previewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only gives the root its layout params; attaching happens below, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_premium_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumPreviewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.preview_cobrand_logo;
      ImageView previewCobrandLogo = ViewBindings.findChildViewById(rootView, id);
      if (previewCobrandLogo == null) {
        break missingId;
      }

      id = R.id.preview_description;
      TextView previewDescription = ViewBindings.findChildViewById(rootView, id);
      if (previewDescription == null) {
        break missingId;
      }

      id = R.id.preview_title;
      TextView previewTitle = ViewBindings.findChildViewById(rootView, id);
      if (previewTitle == null) {
        break missingId;
      }

      return new FragmentPremiumPreviewBinding((ConstraintLayout) rootView, btnNext,
          previewCobrandLogo, previewDescription, previewTitle);
    }
    // Looked up only after a failure, for the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
