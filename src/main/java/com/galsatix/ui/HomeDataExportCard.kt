/*
 * Home card offering data export. onClick reads clickAction on each access, so reassigning the var
 * changes what later clicks run.
 */
package com.galsatix.ui

import com.galsatix.R

class HomeDataExportCard(
        var clickAction: () -> Unit
) : HomeCard() {
    override val title = R.string.export_data
    override val icon = R.drawable.ic_data_export
    override val onClick: () -> Unit
        get() = clickAction
    override val events = listOf("Clicked Report Offer")
    override val description: Int = R.string.export_trips_transactions
}
