/*
 * Abstract model of a home card: string resource ids with format arguments, optional body text and
 * icon, a click action and a list of event names.
 */
package com.galsatix.ui

abstract class HomeCard {
    abstract val title: Int?
    open val titleArgs: Array<Any> = emptyArray()
    abstract val description: Int
    open val descriptionArgs: Array<Any> = emptyArray()
    open val bodyText: String? = null
    abstract val onClick: () -> Unit
    open val icon: Int? = null
    abstract val events: List<String>
}
