/*
 * Single-method callback that hands its implementer a list of tag strings.
 */
package com.galsatix.trip

interface OnDoneSelectedListener {
    fun onDone(tags: List<String>)
}
