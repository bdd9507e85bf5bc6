/*
 * Binds the fragment_column_tax_landing_page layout, whose ScrollView root must contain a single
 * required LoadingButton with id btn_tax_landing. Both inflate methods end in bind, which looks
 * that button up under the root. If the button is absent, bind throws a NullPointerException
 * naming the id; otherwise it returns an instance holding the root and the button.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.LoadingButton;

public final class FragmentColumnTaxLandingPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * LoadingButton is a custom view from the app's ui.view package; the layout element must be that
   * class for the assignment in bind to succeed.
   */
  @NonNull
  public final LoadingButton btnTaxLanding;

  private FragmentColumnTaxLandingPageBinding(@NonNull ScrollView rootView,
      @NonNull LoadingButton btnTaxLanding) {
    this.rootView = rootView;
    this.btnTaxLanding = btnTaxLanding;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentColumnTaxLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentColumnTaxLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_column_tax_landing_page, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentColumnTaxLandingPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.btn_tax_landing;
      LoadingButton btnTaxLanding = ViewBindings.findChildViewById(rootView, id);
      if (btnTaxLanding == null) {
        break missingId;
      }

      return new FragmentColumnTaxLandingPageBinding((ScrollView) rootView, btnTaxLanding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
