/*
 * Callbacks ChoosePurposeDialog makes just before it dismisses itself.
 */
package com.galsatix.reports

interface ChoosePurposeInterface {
    fun onPurposeSelected(purpose: String)
    fun onProTipClicked()
}
