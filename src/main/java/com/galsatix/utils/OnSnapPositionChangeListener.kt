/*
 * Single-method callback that receives the new integer position when a snap position changes.
 */
package com.galsatix.utils

interface OnSnapPositionChangeListener {
    fun onSnapPositionChange(position: Int)
}
