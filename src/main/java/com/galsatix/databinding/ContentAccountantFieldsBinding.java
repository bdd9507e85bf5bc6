/*
 * Gives typed access to the views of the content_accountant_fields layout: text views for about,
 * email, location, phone and website, each with a LinearLayout container, plus export, profile and
 * unlink buttons. ContentAccountantBinding obtains it by calling bind on the view it finds under
 * R.id.fields. It can also be inflated on its own through the inflate methods. bind resolves
 * thirteen ids in a fixed order and constructs the binding only when all thirteen are present; the
 * first absent one produces a NullPointerException naming it.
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

public final class ContentAccountantFieldsBinding implements ViewBinding {
  /**
   * Returned by getRoot. When this binding is created through ContentAccountantBinding, this is
   * the view found there under R.id.fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final LinearLayout aboutContainer;

  @NonNull
  public final LinearLayout emailContainer;

  @NonNull
  public final TextView emailInfo;

  @NonNull
  public final Button export;

  @NonNull
  public final TextView location;

  @NonNull
  public final LinearLayout locationContainer;

  @NonNull
  public final TextView phone;

  @NonNull
  public final LinearLayout phoneContainer;

  @NonNull
  public final Button profile;

  @NonNull
  public final Button unlink;

  @NonNull
  public final TextView website;

  @NonNull
  public final LinearLayout websiteContainer;

  private ContentAccountantFieldsBinding(@NonNull LinearLayout rootView, @NonNull TextView about,
      @NonNull LinearLayout aboutContainer, @NonNull LinearLayout emailContainer,
      @NonNull TextView emailInfo, @NonNull Button export, @NonNull TextView location,
      @NonNull LinearLayout locationContainer, @NonNull TextView phone,
      @NonNull LinearLayout phoneContainer, @NonNull Button profile, @NonNull Button unlink,
      @NonNull TextView website, @NonNull LinearLayout websiteContainer) {
    this.rootView = rootView;
    this.about = about;
    this.aboutContainer = aboutContainer;
    this.emailContainer = emailContainer;
    this.emailInfo = emailInfo;
    this.export = export;
    this.location = location;
    this.locationContainer = locationContainer;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.profile = profile;
    this.unlink = unlink;
    this.website = website;
    this.websiteContainer = websiteContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentAccountantFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentAccountantFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns this layout's root. When a parent is given it only
    // supplies layout params, and attaching happens in the next step.
    View root = inflater.inflate(R.layout.content_accountant_fields, parent, false);
    if (attachToParent) {
      // parent has to be non-null here, because attachToParent true with no parent throws at this
      // call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentAccountantFieldsBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Each id is written before its lookup, so after a break id names the missing view. For
    // example, if only R.id.unlink is absent, the first ten lookups succeed, the eleventh fails,
    // and the message names unlink.
    missingId: {
      // The lookups follow the alphabetical order of the ids, and that order decides which missing
      // id is reported first.
      id = R.id.about;
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.about_container;
      LinearLayout aboutContainer = ViewBindings.findChildViewById(rootView, id);
      if (aboutContainer == null) {
        break missingId;
      }

      id = R.id.email_container;
      LinearLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.email_info;
      TextView emailInfo = ViewBindings.findChildViewById(rootView, id);
      if (emailInfo == null) {
        break missingId;
      }

      id = R.id.export;
      Button export = ViewBindings.findChildViewById(rootView, id);
      if (export == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_container;
      LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_container;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.profile;
      Button profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.unlink;
      Button unlink = ViewBindings.findChildViewById(rootView, id);
      if (unlink == null) {
        break missingId;
      }

      id = R.id.website;
      TextView website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      id = R.id.website_container;
      LinearLayout websiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (websiteContainer == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; calling bind on a view with another root
      // type throws ClassCastException.
      return new ContentAccountantFieldsBinding((LinearLayout) rootView, about, aboutContainer,
          emailContainer, emailInfo, export, location, locationContainer, phone, phoneContainer,
          profile, unlink, website, websiteContainer);
    }
    // getResourceName gives the full resource name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
