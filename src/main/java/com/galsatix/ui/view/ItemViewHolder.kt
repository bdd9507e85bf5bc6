/*
 * Gives list rows typed handles to the widgets of one report-style item, each field filled by
 * ButterKnife from the view id in its BindView annotation.
 */
package com.galsatix.ui.view

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.galsatix.R

/**
 * Declared open, so subclasses can add their own bindings for particular item types on top of
 * these.
 */
open class ItemViewHolder<Item>(v: View) : BaseViewHolder<Item>(v) {
    /**
     * Every property is lateinit and stays unset until the views are bound; reading one before
     * that throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.dateTitleTextView)
    lateinit var dateTitle :TextView

    @BindView(R.id.report_name)
    lateinit var reportName :TextView

    @BindView(R.id.purpose)
    lateinit var purpose :TextView

    @BindView(R.id.report_status)
    lateinit var reportStatus :TextView

    @BindView(R.id.iv_note)
    lateinit var noteImage :ImageView

    @BindView(R.id.iv_tag)
    lateinit var tagImage :ImageView

    /**
     * The only editable widget here, so the user can change its text from inside the row.
     */
    @BindView(R.id.et_note)
    lateinit var note :EditText

    @BindView(R.id.iv_report)
    lateinit var report :ImageView

    @BindView(R.id.iv_delete)
    lateinit var delete :ImageView

    @BindView(R.id.checkbox)
    lateinit var checkBox :CheckBox

    @BindView(R.id.report_container)
    lateinit var reportContainer :View

    @BindView(R.id.note_container)
    lateinit var noteContainer :View
}
