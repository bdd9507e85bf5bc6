// Stand-in for the showcase library's FocusShape: the library is not served here. The stand-in
// draws no focus cut-out, so the shape is only kept.
package me.toptas.fancyshowcase;

/** Shape of the highlighted area around a focused view. */
public enum FocusShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
