/*
 * Declares the package-level constant MAX_SWIPE_TUTORIAL_COUNT, set to 5.
 */
package com.galsatix.ui.fragments

const val MAX_SWIPE_TUTORIAL_COUNT = 5
