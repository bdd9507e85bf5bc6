/*
 * Holds whether a sync is running, plus a trip count.
 */
package com.galsatix.ui

class SyncCard(var isSyncing: Boolean = false, var tripCount: Int)
