/*
 * Wraps the fragment_plaid layout in one object that holds typed references to its views, so
 * callers skip repeated id lookups. The inflate methods build the view tree and pass its root to
 * bind, which finds each required child by id and stops at the first one that is absent. The
 * constructor then stores the results in final fields. The root serves as both getRoot and the
 * container field, and the renew card is held as its own nested binding rather than as a plain
 * view.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentPlaidBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final Button emptyStateButton;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding over the card's subtree, built in bind from the card view, so the card's
   * children are reached through this object.
   */
  @NonNull
  public final LayoutRenewBankLoginCardBinding renewBankAccountCard;

  private FragmentPlaidBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull LinearLayout emptyState,
      @NonNull Button emptyStateButton, @NonNull FloatingActionButton fab,
      @NonNull RecyclerView recyclerView,
      @NonNull LayoutRenewBankLoginCardBinding renewBankAccountCard) {
    this.rootView = rootView;
    this.container = container;
    this.emptyState = emptyState;
    this.emptyStateButton = emptyStateButton;
    this.fab = fab;
    this.recyclerView = recyclerView;
    this.renewBankAccountCard = renewBankAccountCard;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlaidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlaidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so parent only supplies layout parameters for the root
    // and never attaches it. Attaching happens below, which means attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_plaid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlaidBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The container is the root itself, cast rather than looked up, because findChildViewById
      // searches only the root's descendants. A root that is not a CoordinatorLayout throws
      // ClassCastException here, before any lookup runs.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_button;
      Button emptyStateButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateButton == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.renew_bank_account_card;
      View renewBankAccountCard = ViewBindings.findChildViewById(rootView, id);
      if (renewBankAccountCard == null) {
        break missingId;
      }
      LayoutRenewBankLoginCardBinding binding__renewBankAccountCard = LayoutRenewBankLoginCardBinding.bind(renewBankAccountCard);

      return new FragmentPlaidBinding((CoordinatorLayout) rootView, container, emptyState,
          emptyStateButton, fab, recyclerView, binding__renewBankAccountCard);
    }
    // Reached only through a break, so id holds the first missing view's id. For example, if
    // empty_state is found but empty_state_button is not, the message names empty_state_button in
    // the package:id/name form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
