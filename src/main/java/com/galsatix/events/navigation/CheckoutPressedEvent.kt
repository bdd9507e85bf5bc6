/*
 * Field-less event whose class identity is the whole message.
 */
package com.galsatix.events.navigation

class CheckoutPressedEvent
