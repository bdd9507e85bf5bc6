/*
 * Two scroll notification modes: on each scroll, or on idle.
 */
package com.galsatix.utils

enum class Behavior {
    NOTIFY_ON_SCROLL,
    NOTIFY_ON_SCROLL_STATE_IDLE
}
