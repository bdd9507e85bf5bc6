/*
 * Holds the title, body text and author shown on one testimonial card.
 */
package com.galsatix.ui.adapters

data class Testimonial(
    val title: String,
    val description: String,
    val author: String,
)
