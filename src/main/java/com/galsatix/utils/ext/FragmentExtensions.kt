/*
 * Reads a fragment argument by key, preferring the saved-instance-state bundle and falling back to
 * the fragment's arguments only when that bundle is null, so saved state wins after recreation.
 */
package com.galsatix.utils.ext

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * When both bundles are null the default is returned; a saved bundle that lacks the key yields
 * false from getBoolean rather than the default.
 */
fun Fragment.getBooleanArg(key: String, savedInstanceState: Bundle?, defaultValue: Boolean = false): Boolean {
    var value = defaultValue
    savedInstanceState?.let {
        it.getBoolean(key)
    } ?: run {
        arguments?.getBoolean(key)
    }?.let {
        value = it
    }

    return value
}

fun Fragment.getSerializableArg(key: String, savedInstanceState: Bundle?): Any? = savedInstanceState?.getSerializable(key)
    ?: run { arguments?.getSerializable(key) }

fun Fragment.getStringArg(key: String, savedInstanceState: Bundle?): String? = savedInstanceState?.getString(key)
    ?: run { arguments?.getString(key) }

fun Fragment.getIntArg(key: String, savedInstanceState: Bundle?): Int? = savedInstanceState?.getInt(key)
    ?: run { arguments?.getInt(key) }
