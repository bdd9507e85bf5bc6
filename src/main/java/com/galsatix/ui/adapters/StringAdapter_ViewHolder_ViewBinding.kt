/*
 * Sets StringAdapter.ViewHolder's title from the row view by id and can clear the binding once. It
 * implements Unbinder directly, with no base class.
 */
package com.galsatix.ui.adapters

import android.view.View
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.galsatix.R

class `StringAdapter$ViewHolder_ViewBinding`(target: StringAdapter.ViewHolder, source: View) :
    Unbinder {
    private var target: StringAdapter.ViewHolder? = target

    init {
        target.title = Utils.findRequiredViewAsType(
            source,
            R.id.list_item, "field 'title'", TextView::class.java
        )
    }

    override fun unbind() {
        val target = this.target
            ?: throw IllegalStateException("Bindings already cleared.")
        this.target = null
    }
}
