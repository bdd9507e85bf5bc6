/*
 * Adds the reports list's frequency control, icon and deposit-setup card on top of the base list
 * binding. Only the frequency view is clickable, so it is the only view kept for unbind. unbind
 * clears the fragment fields, then that listener, then the base bindings.
 */
package com.galsatix.ui.fragments.reports;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galsatix.R;
import com.galsatix.ui.fragments.BaseListFragment_ViewBinding;

public final class ReportsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ReportsFragment target;

  private View reportFrequencyView;

  public ReportsFragment_ViewBinding(final ReportsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.report_frequency, "field 'reportFrequency' and method 'onReportFrequencyClicked'");
    // The frequency view is both a TextView field and the trigger for onReportFrequencyClicked.
    target.reportFrequency = Utils.castView(view, R.id.report_frequency, "field 'reportFrequency'", TextView.class);
    reportFrequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReportFrequencyClicked();
      }
    });
    // The icon field takes its view from R.id.icon despite the field's different name.
    target.reportIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'reportIcon'", ImageView.class);
    target.setupDepositCard = Utils.findRequiredViewAsType(source, R.id.setup_deposit_card, "field 'setupDepositCard'", CardView.class);
    // setupDepositButton is the TextView with id setup_deposit_text, and no click handler is bound
    // to it here.
    target.setupDepositButton = Utils.findRequiredViewAsType(source, R.id.setup_deposit_text, "field 'setupDepositButton'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportsFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.reportFrequency = null;
    target.reportIcon = null;
    target.setupDepositCard = null;
    target.setupDepositButton = null;

    reportFrequencyView.setOnClickListener(null);
    reportFrequencyView = null;

    // Runs after this class's own cleanup, which reverses the constructor's super-first order.
    super.unbind();
  }
}
