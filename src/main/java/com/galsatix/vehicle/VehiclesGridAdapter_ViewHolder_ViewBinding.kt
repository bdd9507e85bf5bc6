/*
 * Binds the ViewHolder's icon and name for ButterKnife by looking up both views in source by id.
 * unbind clears the fields once and then forgets the target.
 */
package com.galsatix.vehicle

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
        // Because target is nulled below, a second unbind call throws.
        val target = target ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null

        target.icon = null
        target.name = null
    }
}
