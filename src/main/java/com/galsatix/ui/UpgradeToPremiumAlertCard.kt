package com.galsatix.ui

import com.galsatix.R

/**
 * Overrides every text resource, including the button, so the fix_it default never appears.
 */
class UpgradeToPremiumAlertCard(val tripsRemaining: Int) : TrackerAlertCard() {
  override val name: String
    get() = "Upgrade_Premium_Alert_Card"

  override fun getTitle(): Int = R.string.upgrade_to_premium

  override fun getMessage(): Int = R.string.no_trips_left_upgrade

  override fun getButtonText(): Int = R.string.unlock_unlimited_trips

  override fun getPermissionType(): Int = 6
}
