package com.galsatix.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.galsatix.R;

/**
 * Extends the card binding with the views every trip and transaction row shares. ButterKnife
 * reaches it by walking up from a row holder with no binding of its own, and the row bindings of
 * TripsAdapter and TransactionsAdapter extend it. Every lookup is required, so an item layout
 * missing one of these ids throws at bind time.
 */
public class ItemViewHolder_ViewBinding extends BaseViewHolder_ViewBinding {
  private ItemViewHolder target;

  @UiThread
  public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.dateTitle = Utils.findRequiredViewAsType(source, R.id.dateTitleTextView, "field 'dateTitle'", TextView.class);
    target.reportName = Utils.findRequiredViewAsType(source, R.id.report_name, "field 'reportName'", TextView.class);
    target.purpose = Utils.findRequiredViewAsType(source, R.id.purpose, "field 'purpose'", TextView.class);
    target.reportStatus = Utils.findRequiredViewAsType(source, R.id.report_status, "field 'reportStatus'", TextView.class);
    target.noteImage = Utils.findRequiredViewAsType(source, R.id.iv_note, "field 'noteImage'", ImageView.class);
    target.tagImage = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'tagImage'", ImageView.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'note'", EditText.class);
    target.report = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'report'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'delete'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.reportContainer = Utils.findRequiredView(source, R.id.report_container, "field 'reportContainer'");
    target.noteContainer = Utils.findRequiredView(source, R.id.note_container, "field 'noteContainer'");
  }

  @Override
  public void unbind() {
    ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTitle = null;
    target.reportName = null;
    target.purpose = null;
    target.reportStatus = null;
    target.noteImage = null;
    target.tagImage = null;
    target.note = null;
    target.report = null;
    target.delete = null;
    target.checkBox = null;
    target.reportContainer = null;
    target.noteContainer = null;

    super.unbind();
  }
}
