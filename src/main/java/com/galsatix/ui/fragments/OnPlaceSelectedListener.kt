/*
 * A callback that passes on the Place a user has selected.
 */
package com.galsatix.ui.fragments

import com.galsatix.models.Place

interface OnPlaceSelectedListener {
    fun onPlaceSelected(params: Place)
}
