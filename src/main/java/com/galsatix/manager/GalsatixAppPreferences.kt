/*
 * Gives one shared object for reading and writing boolean flags in the private galsatix_app_pref
 * preferences file. getInstance must run before saveBoolean or getBoolean, since those use the
 * lateinit preferences field. Only the context from the first call is used.
 */
package com.galsatix.manager

import android.content.Context
import android.content.SharedPreferences

class GalsatixAppPreferences private constructor() {
    companion object {
        private lateinit var sharedPreferences: SharedPreferences
        private val sharePref: GalsatixAppPreferences = GalsatixAppPreferences()
        private const val PREFERENCES_NAME = "galsatix_app_pref"
        private const val FIRST_APP_OPEN = "FIRST_APP_OPEN"

        fun getInstance(context: Context): GalsatixAppPreferences {
            // The check is repeated inside the lock so that two threads racing here open the
            // preferences only once.
            if (!this::sharedPreferences.isInitialized) {
                synchronized(GalsatixAppPreferences::class.java) {
                    if (!this::sharedPreferences.isInitialized) {
                        sharedPreferences =
                            context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                    }
                }
            }
            return sharePref
        }

        fun getFIRST_APP_OPEN() = FIRST_APP_OPEN
    }

    fun saveBoolean(key: String, newValue: Boolean) {
        sharedPreferences.edit().putBoolean(key, newValue).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }
}
