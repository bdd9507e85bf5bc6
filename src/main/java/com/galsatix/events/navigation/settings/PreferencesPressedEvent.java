/*
 * Empty class with no fields; its type alone carries meaning.
 */
package com.galsatix.events.navigation.settings;

public class PreferencesPressedEvent {
}
