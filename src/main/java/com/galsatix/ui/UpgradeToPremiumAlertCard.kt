/*
 * Alert card that fills every TrackerAlertCard member with fixed values, such as permission type 6
 * and the unlock-trips button text, and keeps the tripsRemaining count it was built with.
 */
package com.galsatix.ui

import com.galsatix.R

class UpgradeToPremiumAlertCard(val tripsRemaining: Int) : TrackerAlertCard() {
  override val name: String
    get() = "Upgrade_Premium_Alert_Card"

  override val title: Int
    get() = R.string.upgrade_to_premium

  override val message: Int
    get() = R.string.no_trips_left_upgrade

  override val buttonText: Int
    get() = R.string.unlock_unlimited_trips

  override val permissionType: Int
    get() = 6
}
