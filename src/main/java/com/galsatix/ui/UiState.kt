/*
 * Marker interface with no members, giving implementers a shared type.
 */
package com.galsatix.ui

interface UiState
