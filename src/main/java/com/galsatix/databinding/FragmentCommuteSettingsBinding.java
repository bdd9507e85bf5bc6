/*
 * Gives typed access to the nine required child views of the fragment_commute_settings layout
 * under a ConstraintLayout root. Inflating through either inflate method, or calling bind on an
 * existing tree, leads to the same lookup pass in bind. That pass checks each id in turn and fails
 * on the first one missing with a NullPointerException carrying its resource name. Instances are
 * built only by bind, so all nine fields are non-null and point into the tree held by getRoot.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentCommuteSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commuteDisallowancesDescription;

  @NonNull
  public final TextView commuteDisallowancesExplanation;

  /**
   * The Material TextInputLayout wrapper and the TextInputEditText in commuteDisallowancesValue
   * are bound separately; the binding does not check that one sits inside the other.
   */
  @NonNull
  public final TextInputLayout commuteDisallowancesInputLayout;

  @NonNull
  public final TextView commuteDisallowancesTitle;

  @NonNull
  public final TextInputEditText commuteDisallowancesValue;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final TextView lockedError;

  /**
   * lockedError, lockedErrorIcon and lockedErrorContainer are three independent references;
   * showing or hiding the container is left to the caller and is not tied to the other two here.
   */
  @NonNull
  public final LinearLayout lockedErrorContainer;

  @NonNull
  public final ImageView lockedErrorIcon;

  private FragmentCommuteSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commuteDisallowancesDescription,
      @NonNull TextView commuteDisallowancesExplanation,
      @NonNull TextInputLayout commuteDisallowancesInputLayout,
      @NonNull TextView commuteDisallowancesTitle,
      @NonNull TextInputEditText commuteDisallowancesValue, @NonNull TextView learnMore,
      @NonNull TextView lockedError, @NonNull LinearLayout lockedErrorContainer,
      @NonNull ImageView lockedErrorIcon) {
    this.rootView = rootView;
    this.commuteDisallowancesDescription = commuteDisallowancesDescription;
    this.commuteDisallowancesExplanation = commuteDisallowancesExplanation;
    this.commuteDisallowancesInputLayout = commuteDisallowancesInputLayout;
    this.commuteDisallowancesTitle = commuteDisallowancesTitle;
    this.commuteDisallowancesValue = commuteDisallowancesValue;
    this.learnMore = learnMore;
    this.lockedError = lockedError;
    this.lockedErrorContainer = lockedErrorContainer;
    this.lockedErrorIcon = lockedErrorIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommuteSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommuteSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without attaching it. Attaching, when requested, happens on the next lines and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_commute_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws with the root already attached to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCommuteSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the error.
    int id;
    // Lookup order fixes which id is reported: with both learn_more and locked_error_icon absent,
    // the block exits at learn_more, and that name appears in the message.
    missingId: {
      id = R.id.commute_disallowances_description;
      TextView commuteDisallowancesDescription = ViewBindings.findChildViewById(rootView, id);
      if (commuteDisallowancesDescription == null) {
        break missingId;
      }

      id = R.id.commute_disallowances_explanation;
      TextView commuteDisallowancesExplanation = ViewBindings.findChildViewById(rootView, id);
      if (commuteDisallowancesExplanation == null) {
        break missingId;
      }

      id = R.id.commute_disallowances_input_layout;
      TextInputLayout commuteDisallowancesInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (commuteDisallowancesInputLayout == null) {
        break missingId;
      }

      id = R.id.commute_disallowances_title;
      TextView commuteDisallowancesTitle = ViewBindings.findChildViewById(rootView, id);
      if (commuteDisallowancesTitle == null) {
        break missingId;
      }

      id = R.id.commute_disallowances_value;
      TextInputEditText commuteDisallowancesValue = ViewBindings.findChildViewById(rootView, id);
      if (commuteDisallowancesValue == null) {
        break missingId;
      }

      id = R.id.learn_more;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.locked_error;
      TextView lockedError = ViewBindings.findChildViewById(rootView, id);
      if (lockedError == null) {
        break missingId;
      }

      id = R.id.locked_error_container;
      LinearLayout lockedErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (lockedErrorContainer == null) {
        break missingId;
      }

      id = R.id.locked_error_icon;
      ImageView lockedErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockedErrorIcon == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a ConstraintLayout; a tree with another root
      // type fails here with a ClassCastException after all children were found.
      return new FragmentCommuteSettingsBinding((ConstraintLayout) rootView,
          commuteDisallowancesDescription, commuteDisallowancesExplanation,
          commuteDisallowancesInputLayout, commuteDisallowancesTitle, commuteDisallowancesValue,
          learnMore, lockedError, lockedErrorContainer, lockedErrorIcon);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
