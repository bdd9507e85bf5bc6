package com.galsatix.events.navigation;

/**
 * Has no fields, so the class type alone carries the signal.
 */
public class PremiumSubscribePressedEvent {

}
