package com.galsatix.models

import java.io.Serializable

/**
 * Every field except text starts null; subclasses override the open ones with their own values,
 * and callers only read them.
 */
open class TooltipItem(val text: Int) : Serializable {
    open val title: Int? = null
    //contains the filenames of lottie animations
    open val lottieAnimationFile: String? = null
    var onDismissAction: (() -> Unit)? = null
        private set
    open val onShowTrackEvent: String? = null
    open val onNextTrackEvent: String? = null
}
