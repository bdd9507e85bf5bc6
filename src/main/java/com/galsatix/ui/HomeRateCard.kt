/*
 * Home card asking for a rating, with two event names. As with the export card, onClick returns
 * the current clickAction, which may be reassigned.
 */
package com.galsatix.ui

import com.galsatix.R

class HomeRateCard(
        var clickAction: () -> Unit
) : HomeCard() {
    override val title = R.string.help_us
    override val icon = R.drawable.ic_star_filled
    override val onClick: () -> Unit
        get() = clickAction
    override val events = listOf("Clicked Rate Offer", "Rate Prompt Shown From Home")
    override val description: Int = R.string.rate_galsatix
}
