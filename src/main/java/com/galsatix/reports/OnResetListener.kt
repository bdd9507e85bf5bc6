/*
 * Single no-argument callback for reacting to a reset.
 */
package com.galsatix.reports

interface OnResetListener {
    fun onReset()
}
