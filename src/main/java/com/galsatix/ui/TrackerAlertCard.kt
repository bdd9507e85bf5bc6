package com.galsatix.ui

import androidx.annotation.StringRes

import com.galsatix.R

/**
 * Subclasses supply string resource ids; the button text falls back to fix_it.
 */
abstract class TrackerAlertCard : BaseAlertCard(5) {
  override val name: String
    get() = "Alert_card"

  abstract @StringRes
  fun getTitle(): Int

  abstract @StringRes
  fun getMessage(): Int

  open @StringRes
  fun getButtonText(): Int = R.string.fix_it

  open fun getPermissionType(): Int = -1
}
