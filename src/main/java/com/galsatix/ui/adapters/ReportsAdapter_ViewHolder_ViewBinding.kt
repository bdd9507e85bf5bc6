/*
 * Binds each view of a report list row to its field on ReportsAdapter.ViewHolder by looking it up
 * by id inside the row's root view, after the BaseViewHolder_ViewBinding constructor has done its
 * own binding. unbind lets the binding be cleared once and fails on any later call.
 */
package com.galsatix.ui.adapters

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import butterknife.internal.Utils
import com.galsatix.R
import com.galsatix.ui.view.BaseViewHolder_ViewBinding

class `ReportsAdapter$ViewHolder_ViewBinding`(
    target: ReportsAdapter.ViewHolder,
    source: View
) : BaseViewHolder_ViewBinding(target, source) {

    /**
     * Nullable so that unbind can mark this binding as cleared; a second unbind then finds null
     * and fails.
     */
    private var target: ReportsAdapter.ViewHolder? = target

    /**
     * The superclass constructor has already run, so the base bindings exist before these lookups.
     * Each lookup throws IllegalStateException, naming the quoted field, if the id is missing from
     * source or the view has the wrong type.
     */
    init {
        target.dateRange = Utils.findRequiredViewAsType(
            source,
            R.id.date_range,
            "field 'dateRange'",
            TextView::class.java
        )
        target.status = Utils.findRequiredViewAsType(
            source,
            R.id.status,
            "field 'status'",
            TextView::class.java
        )
        target.name = Utils.findRequiredViewAsType(
            source,
            R.id.name,
            "field 'name'",
            TextView::class.java
        )
        target.amount = Utils.findRequiredViewAsType(
            source,
            R.id.amount,
            "field 'amount'",
            TextView::class.java
        )
        target.amountText = Utils.findRequiredViewAsType(
            source,
            R.id.amount_text,
            "field 'amountText'",
            TextView::class.java
        )
        // Looked up as a plain View with no type check, so any widget class can back the
        // indicator.
        target.unreadEventsIndicator = Utils.findRequiredView(
            source,
            R.id.unread_events_indicator,
            "field 'unreadEventsIndicator'"
        )
        target.mileage = Utils.findRequiredViewAsType(
            source,
            R.id.mileage,
            "field 'mileage'",
            TextView::class.java
        )
        target.mileageText = Utils.findRequiredViewAsType(
            source,
            R.id.mileage_text,
            "field 'mileageText'",
            TextView::class.java
        )
        // Resolved as LinearLayoutCompat, so a layout that declares ll_error_banner with any other
        // view class makes this lookup throw.
        target.errorBannerContainer = Utils.findRequiredViewAsType(
            source,
            R.id.ll_error_banner,
            "field 'errorBannerContainer'",
            LinearLayoutCompat::class.java
        )
        target.errorBanner = Utils.findRequiredViewAsType(
            source,
            R.id.tv_error_banner,
            "field 'errorBanner'",
            TextView::class.java
        )
        target.tvLate = Utils.findRequiredViewAsType(
            source,
            R.id.tv_late,
            "field 'tvLate'",
            TextView::class.java
        )
    }

    override fun unbind() {
        val target = this.target
        // Throws IllegalStateException with this message if unbind has already run on this
        // binding.
        check(target != null) { "Bindings already cleared." }

        this.target = null

        // The own reference is cleared before delegating, so the base unbind is reached only on
        // the first call.
        super.unbind()
    }
}
