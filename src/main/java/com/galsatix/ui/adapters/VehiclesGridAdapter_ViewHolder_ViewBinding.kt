/*
 * Connects VehiclesGridAdapter.ViewHolder to its views. Construction looks up the icon and name
 * views by id in the source view and stores them in the holder, and unbind sets both fields back
 * to null.
 */
package com.galsatix.ui.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.galsatix.R

class `VehiclesGridAdapter$ViewHolder_ViewBinding`(target: VehiclesGridAdapter.ViewHolder, source: View) : Unbinder {
    private var target: VehiclesGridAdapter.ViewHolder? = target

    init {
        target.icon = Utils.findOptionalViewAsType(source, R.id.iv_ws_icon, "field 'icon'", ImageView::class.java)
        target.name = Utils.findOptionalViewAsType(source, R.id.tv_ws_name, "field 'name'", TextView::class.java)
    }

    override fun unbind() {
        // A second unbind throws because the first one cleared target.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
        target.icon = null
        target.name = null
    }
}
