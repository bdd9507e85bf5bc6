/*
 * Describes a moment-of-joy screen: an animation, string resource ids for its texts, and the
 * button callback.
 */
package com.galsatix.models

import java.io.Serializable

abstract class MomentOfJoy : Serializable {
    abstract val animation: String
    abstract val title: Int
    abstract val description: Int
    abstract val buttonLabel: Int
    abstract val buttonAction: MomentOfJoyCallback
}
