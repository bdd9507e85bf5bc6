package com.galsatix.ui.fragments.helper;

/**
 * Listener for manual initiation of a drag.
 */
public interface OnStartDragListener {
}
