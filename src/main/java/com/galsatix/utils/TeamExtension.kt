/*
 * Team helpers pick the string resource that explains commute disallowances for the team's type,
 * and check whether merge status is enabled.
 */
package com.galsatix.utils

import com.galsatix.R
import com.galsatix.models.Team

/**
 * Any type other than the two listed uses the generic explanation.
 */
fun Team.getDisallowanceExplainByType() = when (disallowance_type) {
    "daily" -> R.string.commute_disallowances_explanation_daily
    "first_and_last" -> R.string.commute_disallowances_explanation_first_last
    else -> R.string.commute_disallowances_explanation
}

fun Team.hasMergeStatusEnabled() = this.mergeStatus == "enabled"
