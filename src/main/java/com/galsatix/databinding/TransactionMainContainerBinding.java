/*
 * Binds the transaction_main_container layout: three text views, three image views and an
 * indicators LinearLayout inside a ConstraintLayout root. inflate builds the tree and hands it to
 * bind. bind resolves each child id in turn and stops with a NullPointerException that names the
 * first absent one; otherwise it passes every view to the private constructor. The root is exposed
 * twice, through getRoot and through the mainContainer field.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class TransactionMainContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView category;

  @NonNull
  public final ImageView clip;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout indicatorsContainer;

  /**
   * Same object as rootView, because bind fills it by casting the root instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final ImageView noteIndicator;

  @NonNull
  public final TextView title;

  private TransactionMainContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amount, @NonNull TextView category, @NonNull ImageView clip,
      @NonNull ImageView icon, @NonNull LinearLayout indicatorsContainer,
      @NonNull ConstraintLayout mainContainer, @NonNull ImageView noteIndicator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.category = category;
    this.clip = clip;
    this.icon = icon;
    this.indicatorsContainer = indicatorsContainer;
    this.mainContainer = mainContainer;
    this.noteIndicator = noteIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionMainContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionMainContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is the layout root that bind expects, not the
    // parent. Attaching afterwards means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.transaction_main_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionMainContainerBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id before searching, and a null result jumps past the constructor to
    // the throw. The message therefore names the earliest missing child in the order amount,
    // category, clip, icon, indicators_container, note_indicator, title.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.category;
      TextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.clip;
      ImageView clip = ViewBindings.findChildViewById(rootView, id);
      if (clip == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.indicators_container;
      LinearLayout indicatorsContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorsContainer == null) {
        break missingId;
      }

      // No id is written for this step, so id still holds R.id.indicators_container. A wrong root
      // type fails here with ClassCastException rather than with the missing-view exception.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      id = R.id.note_indicator;
      ImageView noteIndicator = ViewBindings.findChildViewById(rootView, id);
      if (noteIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TransactionMainContainerBinding((ConstraintLayout) rootView, amount, category,
          clip, icon, indicatorsContainer, mainContainer, noteIndicator, title);
    }
    // getResourceName turns the stored int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
