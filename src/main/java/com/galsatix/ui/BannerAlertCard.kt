/*
 * Alert card of type BANNER (14) that carries an AlertCardBanner.
 */
package com.galsatix.ui

import com.galsatix.models.AlertCardBanner

class BannerAlertCard(val banner: AlertCardBanner) : BaseAlertCard(BaseAlertCard.BANNER) {
    override val name: String
        get() = "Banner_Alert_card"
}
