/*
 * Gives typed, non-null access to the views of the fragment_upsell layout under a ConstraintLayout
 * root. inflate builds the tree and passes it to bind. bind resolves each required ID in turn and
 * throws on the first one it cannot find, so any binding it returns is complete.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class FragmentUpsellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton continueButton;

  @NonNull
  public final ConstraintLayout continueContainer;

  @NonNull
  public final TextView continueSubtitle;

  @NonNull
  public final TextView continueTitle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final NestedScrollView mainContainer;

  @NonNull
  public final Button next;

  @NonNull
  public final RecyclerView plans;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tos;

  /**
   * Private, so every instance comes through bind with all arguments already checked. Six
   * arguments are TextView, so their order must match the call in bind or fields would silently
   * point at the wrong text views.
   */
  private FragmentUpsellBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton continueButton, @NonNull ConstraintLayout continueContainer,
      @NonNull TextView continueSubtitle, @NonNull TextView continueTitle, @NonNull ImageView icon,
      @NonNull TextView learnMore, @NonNull NestedScrollView mainContainer, @NonNull Button next,
      @NonNull RecyclerView plans, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull TextView tos) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.continueContainer = continueContainer;
    this.continueSubtitle = continueSubtitle;
    this.continueTitle = continueTitle;
    this.icon = icon;
    this.learnMore = learnMore;
    this.mainContainer = mainContainer;
    this.next = next;
    this.plans = plans;
    this.subtitle = subtitle;
    this.title = title;
    this.tos = tos;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller is responsible for adding getRoot to a container.
   */
  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is the layout root; the parent, when given, only supplies
    // LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_upsell, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpsellBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so that after a break it names the missing view.
    int id;
    // Any null lookup breaks out to the throw after this block; only a full set of views reaches
    // the return.
    missingId: {
      id = R.id.continue_button;
      ImageButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continue_container;
      ConstraintLayout continueContainer = ViewBindings.findChildViewById(rootView, id);
      if (continueContainer == null) {
        break missingId;
      }

      id = R.id.continue_subtitle;
      TextView continueSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (continueSubtitle == null) {
        break missingId;
      }

      id = R.id.continue_title;
      TextView continueTitle = ViewBindings.findChildViewById(rootView, id);
      if (continueTitle == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.learn_more;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.main_container;
      NestedScrollView mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.plans;
      RecyclerView plans = ViewBindings.findChildViewById(rootView, id);
      if (plans == null) {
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

      id = R.id.tos;
      TextView tos = ViewBindings.findChildViewById(rootView, id);
      if (tos == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new FragmentUpsellBinding((ConstraintLayout) rootView, continueButton,
          continueContainer, continueSubtitle, continueTitle, icon, learnMore, mainContainer, next,
          plans, subtitle, title, tos);
    }
    // Example: if every view except the one with R.id.tos is found, all earlier lookups pass, the
    // last one breaks out, and id here is R.id.tos, whose resource name ends up in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
