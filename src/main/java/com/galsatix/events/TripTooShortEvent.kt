/*
 * Event carrying a stopMethod string, which the type allows to be null.
 */
package com.galsatix.events

class TripTooShortEvent(val stopMethod: String?)
