/*
 * Binds the fragment_welcome layout, whose root is a LinearLayout, to six required child views
 * held in public final fields. inflate builds the tree and calls bind, which looks up each ID
 * under the root in a fixed order. bind then either constructs the binding or throws, naming the
 * first ID it could not find.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editTextEmail;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final TextInputLayout layoutEmail;

  /**
   * Unlike the vehicle binding, this scroll view is a descendant found by
   * R.id.scroll_view_welcome, not the root, so getRoot() and this field are different views.
   */
  @NonNull
  public final ScrollView scrollViewWelcome;

  @NonNull
  public final Button signUpOrLogIn;

  /**
   * Typed as the AndroidX AppCompat Toolbar; a platform android.widget.Toolbar under R.id.toolbar
   * would fail the assignment in bind with ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentWelcomeBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editTextEmail, @NonNull LinearLayout emailLoginForm,
      @NonNull TextInputLayout layoutEmail, @NonNull ScrollView scrollViewWelcome,
      @NonNull Button signUpOrLogIn, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.editTextEmail = editTextEmail;
    this.emailLoginForm = emailLoginForm;
    this.layoutEmail = layoutEmail;
    this.scrollViewWelcome = scrollViewWelcome;
    this.signUpOrLogIn = signUpOrLogIn;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters and attaching happens below, so
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.edit_text_email;
      TextInputEditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.email_login_form;
      LinearLayout emailLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.layout_email;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      // The earlier lookups need not sit inside this scroll view, because each ID is searched
      // across the whole tree under the root.
      id = R.id.scroll_view_welcome;
      ScrollView scrollViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewWelcome == null) {
        break missingId;
      }

      id = R.id.sign_up_or_log_in;
      Button signUpOrLogIn = ViewBindings.findChildViewById(rootView, id);
      if (signUpOrLogIn == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the root is another type, but only
      // after all six lookups succeed.
      return new FragmentWelcomeBinding((LinearLayout) rootView, editTextEmail, emailLoginForm,
          layoutEmail, scrollViewWelcome, signUpOrLogIn, toolbar);
    }
    // Reached only through a break, so id holds the last ID assigned, which is the one that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
