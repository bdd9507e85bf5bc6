/*
 * Event with no fields, so only its type tells one apart from another.
 */
package com.galsatix.events.navigation;

public class CategoriesPressedEvent {}
