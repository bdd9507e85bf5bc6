/*
 * Binds home_two_card_items, a LinearLayout root holding two views that each carry the
 * home_card_item structure. bind finds each one by id and passes it to HomeCardItemBinding.bind,
 * so the result nests two card bindings under one root. homeCardsContainer is the root itself, not
 * a looked-up child.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class HomeTwoCardItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view; its getRoot() is the CardView found under data_export.
   */
  @NonNull
  public final HomeCardItemBinding dataExport;

  @NonNull
  public final LinearLayout homeCardsContainer;

  @NonNull
  public final HomeCardItemBinding rateApp;

  private HomeTwoCardItemsBinding(@NonNull LinearLayout rootView,
      @NonNull HomeCardItemBinding dataExport, @NonNull LinearLayout homeCardsContainer,
      @NonNull HomeCardItemBinding rateApp) {
    this.rootView = rootView;
    this.dataExport = dataExport;
    this.homeCardsContainer = homeCardsContainer;
    this.rateApp = rateApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeTwoCardItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeTwoCardItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_two_card_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeTwoCardItemsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.data_export;
      View dataExport = ViewBindings.findChildViewById(rootView, id);
      if (dataExport == null) {
        break missingId;
      }
      // The nested bind throws on its own if a card child is missing, and its message names the
      // inner id, such as card_title, not data_export; rate_app is then never checked.
      HomeCardItemBinding binding_dataExport = HomeCardItemBinding.bind(dataExport);

      // Needs no lookup because it is the root cast to LinearLayout; this cast runs before
      // rate_app is looked up, so a root of another type fails here even when rate_app is absent.
      LinearLayout homeCardsContainer = (LinearLayout) rootView;

      id = R.id.rate_app;
      View rateApp = ViewBindings.findChildViewById(rootView, id);
      if (rateApp == null) {
        break missingId;
      }
      HomeCardItemBinding binding_rateApp = HomeCardItemBinding.bind(rateApp);

      return new HomeTwoCardItemsBinding((LinearLayout) rootView, binding_dataExport,
          homeCardsContainer, binding_rateApp);
    }
    // Only the ids looked up directly in this method reach here; failures inside the nested bind
    // calls throw from there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
