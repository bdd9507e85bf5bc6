/*
 * Field-less event; its type alone carries the signal to receivers.
 */
package com.galsatix.events

class ProgramComplianceUpdateEvent
