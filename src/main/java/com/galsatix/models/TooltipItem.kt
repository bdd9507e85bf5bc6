package com.galsatix.models

import java.io.Serializable

/**
 * Every field except text starts null and has a private setter, so callers only read them.
 */
open class TooltipItem(val text: Int) : Serializable {
    var title: Int? = null
        private set
    //contains the filenames of lottie animations
    var lottieAnimationFile: String? = null
        private set
    var onDismissAction: (() -> Unit)? = null
        private set
    var onShowTrackEvent: String? = null
        private set
    var onNextTrackEvent: String? = null
        private set
}
