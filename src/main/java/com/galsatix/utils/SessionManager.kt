package com.galsatix.utils

/**
 * A shared util that manages each use's instance of app.
 */
object SessionManager {
    /**
     * Kept in memory only, so it is false again after the process restarts.
     */
    var swipeTutorialShown: Boolean = false
        private set

    fun onSwipeTutorialShown() {
        swipeTutorialShown = true
    }
}
