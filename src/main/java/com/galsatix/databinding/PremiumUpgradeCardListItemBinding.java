/*
 * Binds the premium_upgrade_card_list_item layout, a CardView root wrapping one PremiumUpgradeCard
 * found by ID, and throws from bind when that view is absent.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.galsatix.ui.view.PremiumUpgradeCard;

public final class PremiumUpgradeCardListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Found below the root by ID; bind fails if the card has no descendant with the
   * premiumUpgradeCard ID.
   */
  @NonNull
  public final PremiumUpgradeCard premiumUpgradeCard;

  private PremiumUpgradeCardListItemBinding(@NonNull CardView rootView,
      @NonNull PremiumUpgradeCard premiumUpgradeCard) {
    this.rootView = rootView;
    this.premiumUpgradeCard = premiumUpgradeCard;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PremiumUpgradeCardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PremiumUpgradeCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the returned view is the CardView root. Attaching, when
    // requested, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.premium_upgrade_card_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PremiumUpgradeCardListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any failure reports this ID; a view with this ID that is not a
      // PremiumUpgradeCard throws ClassCastException on assignment instead.
      id = R.id.premiumUpgradeCard;
      PremiumUpgradeCard premiumUpgradeCard = ViewBindings.findChildViewById(rootView, id);
      if (premiumUpgradeCard == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new PremiumUpgradeCardListItemBinding((CardView) rootView, premiumUpgradeCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
