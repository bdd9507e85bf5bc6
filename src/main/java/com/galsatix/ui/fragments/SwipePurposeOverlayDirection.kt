/*
 * Names the two sides, left and right, a swipe overlay can take.
 */
package com.galsatix.ui.fragments

enum class SwipePurposeOverlayDirection {
    LEFT,
    RIGHT
}
