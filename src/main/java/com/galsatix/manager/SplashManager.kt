/*
 * Stores the splash value in its own preferences file under a single key.
 */
package com.galsatix.manager

import android.content.Context

object SplashManager {
    private val SPLASH_PREF = "com.galsatix.splash"
    private val KEY_SPLASH_VALUE = "splashValue"

    // Picks a random value in 0..9 once and keeps it for later launches.
    fun getSplashValue(context: Context): Int {
        val preferences = context.getSharedPreferences(SPLASH_PREF, Context.MODE_PRIVATE)
        return if (!preferences.contains(KEY_SPLASH_VALUE)) {
            // Shuffling the ten values and taking the last gives each one an equal chance.
            val splashValue = (0..9).shuffled().last()
            // apply updates the in-memory copy at once, so a following call finds the key.
            preferences.edit().putInt(KEY_SPLASH_VALUE, splashValue).apply()
            splashValue
        } else {
            preferences.getInt(KEY_SPLASH_VALUE, 5)
        }
    }
}
