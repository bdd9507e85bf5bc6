/*
 * Decides whether a chosen purpose must be classified as a team purpose, which applies only to
 * team members with team purposes when a report or report token is given.
 */
package com.galsatix.utils

import com.galsatix.models.InstanceData
import com.galsatix.models.Report

fun needsToClassifyAsTeamPurpose(report: Report?, selectedReportTokenId: String?, selectedPurpose: String?): Boolean {
    val user = InstanceData.getUser()
    if (user != null && (report != null || selectedReportTokenId != null)) {
        if (user.isTeamMember && user.teamPurposes.isNotEmpty()) {
            // True when the purpose, including a null one, is not among the team's purposes.
            return !user.teamPurposes.contains(selectedPurpose)
        }
    }
    return false
}
