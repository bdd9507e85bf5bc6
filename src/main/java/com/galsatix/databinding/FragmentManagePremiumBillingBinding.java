/*
 * Wraps the billing management layout so its buttons, text views and containers can be used as
 * typed final fields instead of repeated id lookups. A caller either inflates the layout through
 * one of the inflate overloads, which pass the new tree to bind, or passes an already inflated
 * tree to bind directly. bind resolves the ten child views by id in a fixed order and only then
 * calls the private constructor, so a built instance never holds a null view. If any view is
 * missing, bind throws a NullPointerException instead. getRoot returns the top LinearLayout that
 * everything was found under.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentManagePremiumBillingBinding implements ViewBinding {
  /**
   * The top of the inflated tree, kept private and exposed through getRoot as the ViewBinding
   * contract requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button editPaymentMethod;

  @NonNull
  public final TextView endMessage;

  @NonNull
  public final TextView ends;

  @NonNull
  public final TextView paymentMethodInfo;

  @NonNull
  public final LinearLayout paymentMethodLayout;

  @NonNull
  public final TextView paymentMethodName;

  @NonNull
  public final TextView paymentMethodTitle;

  @NonNull
  public final Button reactivateButton;

  @NonNull
  public final ScrollView scrollViewSubscribe;

  /**
   * Private so that instances come only from bind, after every view has been found.
   */
  private FragmentManagePremiumBillingBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancel, @NonNull Button editPaymentMethod, @NonNull TextView endMessage,
      @NonNull TextView ends, @NonNull TextView paymentMethodInfo,
      @NonNull LinearLayout paymentMethodLayout, @NonNull TextView paymentMethodName,
      @NonNull TextView paymentMethodTitle, @NonNull Button reactivateButton,
      @NonNull ScrollView scrollViewSubscribe) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.editPaymentMethod = editPaymentMethod;
    this.endMessage = endMessage;
    this.ends = ends;
    this.paymentMethodInfo = paymentMethodInfo;
    this.paymentMethodLayout = paymentMethodLayout;
    this.paymentMethodName = paymentMethodName;
    this.paymentMethodTitle = paymentMethodTitle;
    this.reactivateButton = reactivateButton;
    this.scrollViewSubscribe = scrollViewSubscribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePremiumBillingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePremiumBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. attachToRoot
    // is false and attaching is done by hand below, so bind receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.fragment_manage_premium_billing, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePremiumBillingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit_payment_method;
      Button editPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (editPaymentMethod == null) {
        break missingId;
      }

      id = R.id.end_message;
      TextView endMessage = ViewBindings.findChildViewById(rootView, id);
      if (endMessage == null) {
        break missingId;
      }

      id = R.id.ends;
      TextView ends = ViewBindings.findChildViewById(rootView, id);
      if (ends == null) {
        break missingId;
      }

      id = R.id.payment_method_info;
      TextView paymentMethodInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodInfo == null) {
        break missingId;
      }

      id = R.id.payment_method_layout;
      LinearLayout paymentMethodLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodLayout == null) {
        break missingId;
      }

      id = R.id.payment_method_name;
      TextView paymentMethodName = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodName == null) {
        break missingId;
      }

      id = R.id.payment_method_title;
      TextView paymentMethodTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodTitle == null) {
        break missingId;
      }

      id = R.id.reactivate_button;
      Button reactivateButton = ViewBindings.findChildViewById(rootView, id);
      if (reactivateButton == null) {
        break missingId;
      }

      id = R.id.scroll_view_subscribe;
      ScrollView scrollViewSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewSubscribe == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; a tree with another root
      // type fails here with a ClassCastException rather than the missing-view error.
      return new FragmentManagePremiumBillingBinding((LinearLayout) rootView, cancel,
          editPaymentMethod, endMessage, ends, paymentMethodInfo, paymentMethodLayout,
          paymentMethodName, paymentMethodTitle, reactivateButton, scrollViewSubscribe);
    }
    // Reached only on an early break, so id is the first missing view. getResourceName gives the
    // full form, for example "com.galsatix:id/cancel".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
