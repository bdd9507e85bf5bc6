package com.galsatix.models

import android.content.Context
import com.galsatix.utils.toLocaleOrThrow

/**
 * Prefers a string resource named "<code>_title"; a null context, a null lookup result or any
 * exception falls back to title.
 */
fun BaseOption.titleFromLocale(context: Context?): String? {
  try {
    context?.let {
      "${code}_title".toLocaleOrThrow(it)?.let { localeTitle ->
        return localeTitle
      }
    }
  } catch (e: Exception) {
    // No localized string available; fall back to the plain title
  }
  return title
}

/**
 * Same lookup with "<code>_message", falling back to message.
 */
fun BaseOption.messageFromLocale(context: Context?): String? {
  try {
    context?.let {
      "${code}_message".toLocaleOrThrow(it)?.let { localeMessage ->
        return localeMessage
      }
    }
  } catch (e: Exception) {
    // No localized string available; fall back to the plain message
  }
  return message
}
