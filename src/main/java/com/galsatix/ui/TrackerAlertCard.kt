/*
 * Alert card base built with BaseAlertCard(5), where subclasses supply the title and message
 * string resources and may override the button text and permissionType, which defaults to -1.
 */
package com.galsatix.ui

import androidx.annotation.StringRes

import com.galsatix.R

abstract class TrackerAlertCard : BaseAlertCard(5) {
  override val name: String
    get() = "Alert_card"

  @get:StringRes
  abstract val title: Int

  @get:StringRes
  abstract val message: Int

  @get:StringRes
  open val buttonText: Int
    get() = R.string.fix_it

  open val permissionType: Int
    get() = -1
}
