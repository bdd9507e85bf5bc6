package com.galsatix.events;

/**
 * Has no fields, so the class type alone carries the signal.
 */
public class BeaconEnterRegionEvent {
}
