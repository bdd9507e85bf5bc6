/*
 * Extends the base list binding with the report activity screen's load-older and add-comment
 * actions. super binds the inherited views first. unbind clears this class's fields and listeners
 * and then hands off to the base unbind.
 */
package com.galsatix.ui.fragments.reports;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.galsatix.ui.fragments.BaseListFragment_ViewBinding;

public final class ReportActivityFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ReportActivityFragment target;

  private View loadOlderView;

  private View addCommentButtonView;

  public ReportActivityFragment_ViewBinding(final ReportActivityFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.load_older, "field 'loadOlder' and method 'onLoadOlder'");
    target.loadOlder = view;
    loadOlderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoadOlder();
      }
    });
    // The comment editor and container are optional. Each field is null when its view is missing
    // from the layout, so the fragment must check before using them.
    target.commentEditor = Utils.findOptionalViewAsType(source, R.id.comment_editor, "field 'commentEditor'", EditText.class);
    target.commentContainer = source.findViewById(R.id.comment_container);
    // The add-comment button is required even though the comment views around it are optional.
    view = Utils.findRequiredView(source, R.id.add_comment_button, "method 'onAddCommentClicked'");
    addCommentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddCommentClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivityFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.loadOlder = null;
    target.commentEditor = null;
    target.commentContainer = null;

    loadOlderView.setOnClickListener(null);
    loadOlderView = null;
    addCommentButtonView.setOnClickListener(null);
    addCommentButtonView = null;

    // The base bindings are released last, which reverses the order of the constructor.
    super.unbind();
  }
}
