/*
 * Autocomplete field whose dropdown never appears: any request to open it calls the registered
 * click listener instead.
 */
package com.galsatix.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.galsatix.R

class CustomAutoCompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    /**
     * With no listener set, showDropDown only dismisses, so nothing visible happens.
     */
    private var onOptionsListener: OnClickListener? = null

    fun setListener(onClickListener: OnClickListener) {
        onOptionsListener = onClickListener
    }

    // Replaces the dropdown with the options listener
    override fun showDropDown() {
        // The listener receives null as its view argument, so it must not use that parameter.
        onOptionsListener?.onClick(null)
        dismissDropDown()
    }
}
