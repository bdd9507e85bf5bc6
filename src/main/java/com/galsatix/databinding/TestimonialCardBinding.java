/*
 * Holds typed references to the three text views of the testimonial_card layout, which sit under a
 * ConstraintLayout root. A caller either inflates the layout with one of the two inflate overloads
 * or passes an already inflated view to bind. Both paths end in bind, which looks up each child by
 * id and builds the holder only when all three are found.
 */
package com.galsatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galsatix.R;

public final class TestimonialCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView testimonialAuthor;

  @NonNull
  public final TextView testimonialDescription;

  @NonNull
  public final TextView testimonialTitle;

  private TestimonialCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView testimonialAuthor, @NonNull TextView testimonialDescription,
      @NonNull TextView testimonialTitle) {
    this.rootView = rootView;
    this.testimonialAuthor = testimonialAuthor;
    this.testimonialDescription = testimonialDescription;
    this.testimonialTitle = testimonialTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestimonialCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestimonialCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params, and it
    // returns the card itself rather than the parent, which bind needs. Attaching is then done by
    // hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.testimonial_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestimonialCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here before searching, so a break leaves the id of the first
    // missing view for the message below. For example, a found author with a null description
    // leaves R.id.testimonial_description here.
    int id;
    missingId: {
      id = R.id.testimonial_author;
      TextView testimonialAuthor = ViewBindings.findChildViewById(rootView, id);
      if (testimonialAuthor == null) {
        break missingId;
      }

      id = R.id.testimonial_description;
      TextView testimonialDescription = ViewBindings.findChildViewById(rootView, id);
      if (testimonialDescription == null) {
        break missingId;
      }

      id = R.id.testimonial_title;
      TextView testimonialTitle = ViewBindings.findChildViewById(rootView, id);
      if (testimonialTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups return non-null; the cast throws ClassCastException
      // if the given root is not a ConstraintLayout.
      return new TestimonialCardBinding((ConstraintLayout) rootView, testimonialAuthor,
          testimonialDescription, testimonialTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
