package com.galsatix.utils

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher

class DelayedTextWatcher(private val onTextChanged: (String) -> Unit) : TextWatcher {
    /**
     * Bound to the main looper, so the callback always runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Captured now, so the callback gets the text as of the last edit.
        val searchQuery = s.toString().trim()
        // Use a delay to limit the frequency of searches. For simplicity, we use a Handler with a delay.
        handler.removeCallbacksAndMessages(null)
        // Only the last edit within 600 ms fires the callback.
        handler.postDelayed({ onTextChanged(searchQuery) }, 600)
    }

}
