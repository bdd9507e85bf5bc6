/*
 * Binds the content_accountant_wants_connect layout: a connect button and a wants text view under
 * a LinearLayout root, which also serves as wantsContainer. inflate creates the views and passes
 * the root to bind. bind finds the two children by id and throws a NullPointerException naming the
 * first one missing.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ContentAccountantWantsConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button connect;

  @NonNull
  public final TextView wants;

  /**
   * Always the same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout wantsContainer;

  private ContentAccountantWantsConnectBinding(@NonNull LinearLayout rootView,
      @NonNull Button connect, @NonNull TextView wants, @NonNull LinearLayout wantsContainer) {
    this.rootView = rootView;
    this.connect = connect;
    this.wants = wants;
    this.wantsContainer = wantsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAccountantWantsConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAccountantWantsConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.content_accountant_wants_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAccountantWantsConnectBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Only these two lookups can fail; the container cannot, because it is taken from the root
      // instead of being looked up.
      id = R.id.connect;
      Button connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.wants;
      TextView wants = ViewBindings.findChildViewById(rootView, id);
      if (wants == null) {
        break missingId;
      }

      // The root layout itself is the container.
      LinearLayout wantsContainer = (LinearLayout) rootView;

      // If the root is not a LinearLayout, the earlier cast for wantsContainer has already thrown
      // ClassCastException before this point.
      return new ContentAccountantWantsConnectBinding((LinearLayout) rootView, connect, wants,
          wantsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
