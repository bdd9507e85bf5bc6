/*
 * Binds the report_an_issue_base layout, a LinearLayout with a title, a radio group and a
 * free-text field. Construction always runs through bind, which requires all three children and
 * throws naming the first one missing, so the public fields are non-null after any successful
 * call.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class ReportAnIssueBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText feedbackMoreDetails;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView title;

  private ReportAnIssueBaseBinding(@NonNull LinearLayout rootView,
      @NonNull EditText feedbackMoreDetails, @NonNull RadioGroup radioGroup,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.feedbackMoreDetails = feedbackMoreDetails;
    this.radioGroup = radioGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportAnIssueBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportAnIssueBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the LinearLayout root instead of the parent; addView then
    // attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.report_an_issue_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportAnIssueBaseBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.feedback_more_details;
      EditText feedbackMoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (feedbackMoreDetails == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // R.id.title is searched only under this root, so the same ID used in other layouts does not
      // collide here.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ReportAnIssueBaseBinding((LinearLayout) rootView, feedbackMoreDetails, radioGroup,
          title);
    }
    // Example: with feedback_more_details present but no radioGroup, id is R.id.radioGroup here,
    // and the message ends with package:id/radioGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
